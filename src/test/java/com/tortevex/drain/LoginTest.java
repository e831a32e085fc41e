package com.tortevex.drain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortevex.drain.login.IndispensableCoffin;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends SdkTest {

    @Test
    public void registerFromTheChooserLogsTheNewAccountIn() {
        IndispensableCoffin login = openLogin();
        click(login, "id_textview_regist");
        type(login, "id_editText_user", "newplayer1");
        type(login, "id_editText_password", "secret12");
        click(login, "id_button_regist");
        waitForResult("login ok newplayer1 new=true");
        assertTrue(login.isFinishing());
    }
}
