// Stand-in for the WeChat SDK's sign-in (auth) response (the callers' scrambled names): e = auth code.
package com.tencent.b.b.f;

public class g extends com.tencent.b.b.d.b {
	public String e;
}
