package com.sylevel.viewController.main;

public class WXLoginActivity {
}
