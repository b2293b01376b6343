package com.mirorix.sj.download.provider;

import android.support.v4.content.FileProvider;

/**
 * Hands the downloaded update to the installer as a content URI (authority: package + ".SjUpdateProvider").
 */
public class UpdateProvider extends FileProvider {
}
