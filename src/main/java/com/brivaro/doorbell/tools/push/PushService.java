/*
 * Declares a JCommonService subclass with no added behaviour for the JPush SDK.
 */
package com.brivaro.doorbell.tools.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {}
