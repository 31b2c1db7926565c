/*
 * Drives one fingerprint enrollment on the door lock: it sends an add-user request as soon as the
 * screen opens, then follows the lock's progress reports until enrollment completes or fails.
 * Results arrive as EventBus messages on the main thread and pass through handleAddUserResult. A
 * result code of 6 keeps the screen recording: it starts the dot animation and turns the JSON
 * progress into a 0–1 value on FingerprintProgressView. Any other code, or progress reaching the
 * total, leads to LockAddResultActivity. The isRunning flag, set by startScanning, makes
 * completion happen only once.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.event.EventMessage
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.view.FingerprintProgressView
import lock.DoorLockApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AddFingerStateActivity : BaseActivity() {

    private lateinit var fingerprintView: FingerprintProgressView
    private lateinit var tvRecordingStatus: TextView

    /**
     * Set by startScanning and cleared by onEnrollComplete or stopScanning, so completion logic
     * can only fire while a scan is active.
     */
    private var isRunning = false
    private var progress = 0
    private var animator: ValueAnimator? = null
    private var sequence = 0
    private var protocol = 0
    private var lastRequestTime = 0L // 上一次添加成员请求时间
    private val minRequestInterval = 5000L // 最小间隔时间，单位：毫秒(这里是5s)
    /**
     * Main-looper handler that holds the delayed jump to the result screen; onDestroy clears it
     * through stopScanning.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var bid = ""
    private var groupId = ""
    private var fingerIndex = 1 //录入的位置
    /**
     * Falls back to 6 whenever a progress report carries no positive totalnum.
     */
    private var totalCount = 6 //录入的总次数

    private val dots = arrayOf(".", ".", ".") // 三个点号
    private var isAdmin = 1 //是否管理员

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_add_user_state)
        
        // 注册EventBus接收添加用户结果
        EventBus.getDefault().register(this)
        
        // readIntentExtras also sends the add request, so the extras it reads (bid, groupId,
        // protocol, sequence) are set before the request is built.
        readIntentExtras()
        initViews()
        startScanning() //开始扫描动画
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        when (refreshEvent.type) {
            // Only this event type is handled; every other type is ignored.
            20052 -> {
                handleAddUserResult(refreshEvent)
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(com.brivaro.doorbell.R.string.start_add_finger)
        getBackButton().setOnClickListener(this::onBackClicked)
    }

    private fun initViews() {
        fingerprintView = findViewById(R.id.fingerprintView)
        tvRecordingStatus = findViewById(R.id.tvRecordingStatus)

        // 设置指纹资源
        fingerprintView.setGrayFingerprintResource(com.brivaro.doorbell.R.mipmap.fingerprint_start)
        fingerprintView.setBlueFingerprintResource(com.brivaro.doorbell.R.mipmap.fingerprint_end)
        
        // 初始化进度为0
        fingerprintView.reset()

    }

    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        fingerIndex = intent.getIntExtra("fingerIndex",1)
        sequence = intent.getIntExtra("sequence", -1)
        protocol = intent.getIntExtra("protocol", 0)
        isAdmin = intent.getIntExtra("isAdmin",1)

        // 开始打开门锁录入指纹
        requestAddFinger()

    }

    /**
     * 处理添加用户结果
     */
    private fun handleAddUserResult(refreshEvent: EventMessage) {
        val code = refreshEvent.count
        val name = refreshEvent.name
        // Only replies named add_user or edit_user count; they also close the loading dialog
        // opened by requestAddFinger.
        if (name == "add_user" || name == "edit_user") {
            hideLoading()

            // Code 6 means enrollment is still under way and the JSON in the title carries
            // progress. Any other code ends the flow on the result screen with that code.
            if(code == 6){
                startRecordingAnimation()//开始录入动画

                // 进度数据：refreshEvent.title
                val jsonStr = refreshEvent.getmTitle()
                try {
                    // An empty or missing payload only restarts the dot animation; bad JSON is
                    // printed and ignored, so the screen keeps waiting for the next report.
                    if (!jsonStr.isNullOrEmpty()) {
                        val json = JSONObject(jsonStr)
                        // Parse into POJO
                        val progressData = parseProgressData(json)

                        // Apply to UI on main thread
                        postProgressUpdate(progressData)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }else{
                // The lock's code is passed on as add_result, with add_type 3 for this fingerprint
                // flow.
                startActivity(Intent(this, LockAddResultActivity::class.java).putExtra("add_result",code).putExtra("add_type",3).setPackage(packageName))
                finish()
            }

        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 注销EventBus
        EventBus.getDefault().unregister(this)
        animator?.cancel()
        stopScanning()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // A protocol of 0, the default when the extra is missing, skips the cancel call to the
        // lock.
        if(protocol != 0){
            val userBid = prefs.getString("userBid")
            DoorLockApi.cancelAddUser(bid,userBid,protocol)
        }

        finish()
    }

    /**
     * 启动指纹占位图扫描动画
     */
    fun startScanning() {
        // A second call while running does nothing, so progress is never reset in the middle of a
        // scan.
        if (isRunning) return
        isRunning = true
        fingerprintView.reset()
        setScanProgress(0f)
    }

    /**
     * 停止动画
     */
    fun stopScanning() {
        isRunning = false
        handler.removeCallbacksAndMessages(null)
    }

    /** 外部控制进度 0~1 */
    fun setScanProgress(p: Float) {
        // Values outside 0–1 are clamped, so a count above the total still shows a full print and
        // triggers completion.
        val progress = p.coerceIn(0f, 1f)
        fingerprintView.setProgress(progress)
        
        // 当进度达到1.0时，显示完成状态
        if (progress >= 1.0f) {
            onEnrollComplete()
        }
    }

    /**
     * Parse JSON into POJO data
     */
    private fun parseProgressData(json: JSONObject): FingerprintProgressData {
        // A key that is missing or JSON null gives 0 or "", so a report without totalnum keeps the
        // previous totalCount.
        val totalSteps = if (json.isNull("totalnum")) 0 else json.optInt("totalnum")
        val currentStep = if (json.isNull("count")) 0 else json.optInt("count")
        val description = if (json.isNull("desc")) "" else json.optString("desc")
        return FingerprintProgressData(currentStep, totalSteps, description)
    }

    private fun checkDescription(data: FingerprintProgressData) {
        val description = data.description
        description.length
    }

    /**
     * Update UI with progress data
     */
    private fun postProgressUpdate(progressData: FingerprintProgressData) {
        runOnUiThread {
            // Example: count 3 with totalnum 6 gives 3/6 = 0.5; a later report with no totalnum
            // divides by the stored 6 again.
            if (progressData.totalSteps > 0) {
                totalCount = progressData.totalSteps
            }
            progress = progressData.currentStep
            setScanProgress(progressData.currentStep.toFloat() / if (totalCount > 0) totalCount else 6)
            checkDescription(progressData)
            // Also checked here because setScanProgress only completes at a ratio of 1.0 or more;
            // onEnrollComplete's own guard stops a second run.
            if(progressData.currentStep >=totalCount && totalCount>0){
                onEnrollComplete()
            }

        }
    }

    /**
     * 请求添加用户
     */
    private fun requestAddFinger(){
        // 检查间隔时间，如果小于最小间隔时间则不发送请求
        val currentTime = System.currentTimeMillis()
        // Requests closer together than minRequestInterval are dropped without showing the loading
        // dialog.
        if (currentTime - lastRequestTime < minRequestInterval) {
            return
        }
        showLoading(this, -1, false)

        val userBid = prefs.getString("userBid")
        val attobj = JSONObject()
        // Any isAdmin value other than 0, including the default 1, sends level 1.
        if(isAdmin == 0){ //普通用户
            attobj.put("level", 0)
        }else{
            attobj.put("level",1)
        } //管理员
        attobj.put("type",2)
        // fingerIndex arrives as the 0-based list position, so the first slot is sent as "1".
        attobj.put("typeName", (fingerIndex + 1).toString())

        DoorLockApi.addUser(bid,userBid,groupId,0  ,attobj,protocol,sequence)
    }



    /**
     * 开始录入动画 - 点号动画
     */
    private fun startRecordingAnimation() {
        // Each code-6 report restarts the animator, so only one dot animation runs at a time.
        animator?.cancel()
        // 启动点号动画
        animator = ValueAnimator.ofInt(0, dots.size).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { updateRecordingText(it) }
            start()
        }
    }
    
    /**
     * 更新录入文本显示
     */
    private fun updateRecordingText(animation: ValueAnimator) {
        // Dots below this count are drawn opaque white and the rest at alpha 100; for example, 2
        // gives two solid dots and one faint one.
        val visibleDots = animation.animatedValue as Int
        val baseText = getString(com.brivaro.doorbell.R.string.recording_in_progress)
        val fullText = baseText + dots.joinToString("")
        
        // 使用SpannableString来控制每个点号的透明度
        val spannableString = SpannableString(fullText)
        
        // 设置每个点号的透明度
        val dotsStart = baseText.length
        for (i in dots.indices) {
            val alpha = if (i < visibleDots) 255 else 100 // 显示的点号不透明，未显示的半透明
            spannableString.setSpan(
                ForegroundColorSpan(Color.argb(alpha, 255, 255, 255)),
                dotsStart + i,
                dotsStart + i + 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        
        tvRecordingStatus.text = spannableString
    }




    /**
     * 进度完成回调
     */
    private fun onEnrollComplete() {
        // 只处理一次完成
        if (!isRunning) return
        // 录入完成
        isRunning = false
        fingerprintView.complete()
        // 延迟跳转到结果页面
        handler.postDelayed({
            // After 1.5 s this opens the result screen with add_result 1; if the activity is
            // destroyed first, stopScanning removes the pending jump.
            launchResultDelayed()
        }, 1500)
    }
    
    /**
     * 结果Activity延迟启动
     */
    private fun launchResultDelayed() {
        // 跳转到完成页面
        startActivity(Intent(this, LockAddResultActivity::class.java).putExtra("add_result",1).putExtra("add_type",3).setPackage(packageName))
        finish()
    }
}
