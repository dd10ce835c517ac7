/*
 * Plain holder that pairs an InstallApplication with an install's forced flag, download url and
 * md5 value, all set in the constructor.
 */
package com.tencent.zebra.util;

class InstallInfo
{

    public boolean forced;

    public String url;

    public String md5;

    final InstallApplication application;

    public InstallInfo(final InstallApplication application, final boolean forced, final String url, final String md5)
    {
        this.application = application;
        this.forced = forced;
        this.url = url;
        this.md5 = md5;
    }
}
