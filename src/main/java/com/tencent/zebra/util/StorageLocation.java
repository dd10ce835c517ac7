package com.tencent.zebra.util;

/** 存储位置 */
enum StorageLocation
{
    PhoneRom, /** 手机内置内存 */
    SDCard /** 安全数字卡 */
}
