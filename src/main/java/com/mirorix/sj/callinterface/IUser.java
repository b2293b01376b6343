/*
 * Account plugin contract, plugin type 1, covering login, custom login, account switching, the
 * account center, logout, extra data submission, exit, gift codes, real-name registration and
 * anti-addiction queries.
 */
package com.mirorix.sj.callinterface;

import com.mirorix.sj.bean.SJUserExtraData;

public interface IUser extends IPlugin{
      int PLUGIN_TYPE = 1;

      void login();

      void loginCustom(String param);

      void switchLogin();

      /**
       * Returns a boolean result, unlike the other account actions.
       */
      boolean showAccountCenter();

      void logout();

      void submitExtraData(SJUserExtraData data);

      void exit();

      void postGiftCode(String giftCode);

      void realNameRegister();

      void queryAntiAddiction();
}
