/*
 * Two install modes; InstallConfirmListener stores Manual in InstallApplication.installMode.
 */
package com.tencent.zebra.util;

/** 安装方式 */
enum InstallMode
{
    Manual,
    Auto
}
