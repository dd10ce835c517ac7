/*
 * Text styles picked from the watermark type; each selects a text source and outline color.
 */
package com.tencent.zebra.foundation.widget;

enum FullScreenStyle {
    charm, happy, faceTag, faceHorseLucky
}
