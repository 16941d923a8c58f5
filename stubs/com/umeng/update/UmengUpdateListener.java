// Stand-in for the Umeng update SDK: result of an update check (0 has update, 1 none).
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int result, UpdateResponse info);
}
