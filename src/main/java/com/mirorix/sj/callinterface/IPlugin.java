/*
 * Base plugin contract; isSupportMethod reports whether a plugin supports a method given by its
 * name.
 */
package com.mirorix.sj.callinterface;

public interface IPlugin {

    boolean isSupportMethod(String methodName);

}
