package com.brivaro.doorbell.ui.activity.twoimgage

private suspend fun ExoDualPlayerActivity.needClearCache(topUrl: String?, bottomUrl: String?): Boolean {
	// Suspends, so this must be called from a coroutine; it adds nothing beyond
	// checkCacheNeedsClear.
	return checkCacheNeedsClear(topUrl, bottomUrl)
}
