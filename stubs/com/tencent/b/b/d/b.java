// Stand-in for the WeChat SDK's base response class (the callers' scrambled names):
// a = error code (0 ok, -2 cancelled, -4 denied), d = openId.
package com.tencent.b.b.d;

public class b {
	public int a;
	public String d;
}
