// Stand-in for the Hyphenate (Easemob) IM SDK: an image message's content (the app reads none of it).
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {
}
