/*
 * Marker interface for widget callbacks, adding no members to BaseCallback.
 */
package com.tencent.zebra.foundation.widget;

import com.tencent.zebra.opensource.BaseCallback;

public interface WidgetCallback extends BaseCallback {

}
