// Stand-in for the WeChat SDK's event handler interface (the callers' scrambled names): receives a
// request or a response handed over by WeChatApi.a(Intent, handler).
package com.tencent.b.b.h;

public interface b {
	void a(com.tencent.b.b.d.a_2 req);

	void a(com.tencent.b.b.d.b resp);
}
