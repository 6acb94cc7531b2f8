// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage: a message (title, text, thumbnail) with
// the object it shares (a WXWebpageObject with its URL).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    /**
     * Unchecked here; in the WeChat SDK, checkArgs fails a thumbnail over 32 KB.
     */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
