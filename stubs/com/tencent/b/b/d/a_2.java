// Stand-in for the WeChat SDK's base request class (the callers' scrambled name a_2); no members needed.
package com.tencent.b.b.d;

public class a_2 {
	public a_2() {
	}
}
