package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：省电配置。 */

public class SavePowerConfig {
}
