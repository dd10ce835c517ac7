/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tencent.zebra.logic.share;

class ShareBase {
}
