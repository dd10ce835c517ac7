/*
 * Builds the multipart body in memory from a FeedbackInfo and hands its bytes and content type to
 * HttpUtil.request. The boundary lives in the content type, so both must come from the same built
 * entity. The reply is read as JSON, and only ret 0 counts as success.
 */
package com.tencent.zebra.util.http.feedback;

import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.http.HttpUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Posts a feedback as a multipart form (content, contact, device, one "attachment" part per file)
 * to the feedback server.
 */
public class FeedbackUploader
{
    /** True when the server took it (its answer's ret is 0). */
    public boolean upload(FeedbackInfo info) throws Exception
    {
        // Text parts declare UTF-8, so non-ASCII content and contact arrive intact.
        ContentType text = ContentType.create("text/plain", "UTF-8");
        MultipartEntityBuilder form = MultipartEntityBuilder.create()
                .addTextBody("content", info.content, text)
                .addTextBody("contact", info.contact, text)
                .addTextBody("device", info.device, text);
        for (String path : info.attachments)
        {
            form.addBinaryBody("attachment", new File(path));
        }
        HttpEntity entity = form.build();
        // The whole body, attachments included, is written into memory before sending, so a large
        // log zip is held in full as bytes.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        entity.writeTo(body);
        byte[] reply = HttpUtil.request(AddressUtil.FEEDBACK_ADDRESS, body.toByteArray(), entity.getContentType().getValue());
        // A null reply is a failure. A reply without ret falls back to -1, also a failure. A reply
        // that is not JSON throws out of the method.
        return reply != null && new JSONObject(new String(reply, "UTF-8")).optInt("ret", -1) == 0;
    }
}
