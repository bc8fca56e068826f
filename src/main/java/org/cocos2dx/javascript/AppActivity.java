package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/** The game screen. The engine behind it, Cocos2dxActivity, is a stand-in in stubs/. */
public class AppActivity extends Cocos2dxActivity {
}
