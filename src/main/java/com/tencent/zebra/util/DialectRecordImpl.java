/*
 * Subclass of AnniversaryRecord that adds nothing and behaves like its parent.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.data.database.AnniversaryRecord;

class DialectRecordImpl extends AnniversaryRecord {
}
