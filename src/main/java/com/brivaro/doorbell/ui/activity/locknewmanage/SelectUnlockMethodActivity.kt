/*
 * Lets the user pick one unlock method of the lock identified by the "bid" extra and hands it back
 * to the caller as the activity result. onCreate wires the views, reads bid, builds an empty list,
 * then issues a LockManageOverRequest for operation 5. The request is given the main-thread
 * handler, and its replies are handled in handleMessage. Every reply path rebuilds the adapter
 * contents and then calls updateNextButtonState, so the Next button is enabled only while the
 * adapter reports a selection.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.UnBindUser
import com.brivaro.doorbell.bean.UnlockMethod
import com.brivaro.doorbell.commons.R as CommonsR
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.unlock.UnlockMethodAdapter
import app.request2.LockManageOverRequest

class SelectUnlockMethodActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var nextButton: Button

    private lateinit var adapter: UnlockMethodAdapter
    private val unlockMethods = ArrayList<UnlockMethod>()
    /**
     * Taken from the "bid" intent extra in initData, or empty if that extra is absent, and passed
     * to the request as the target device.
     */
    private var bid: String = ""

    /**
     * Runs on the main looper so replies can touch views directly; returning true marks each
     * message as consumed.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        handleMessage(msg)
        true
    }

    private fun handleMessage(msg: Message) {
        when (msg.what) {
            // 513: response to the unlock method query
            513 -> {
                // Only replies tagged with operation 5, the value requestUnlockMethods sends, are
                // handled; any other arg1 leaves the list untouched.
                if (msg.arg1 != 5) return
                val response = msg.obj as? String
                // A missing, non-string or blank payload empties the list rather than keeping
                // stale entries.
                if (response.isNullOrBlank()) {
                    adapter.replaceItems(emptyList())
                    updateNextButtonState()
                    return
                }
                // runCatching turns malformed JSON into the onFailure branch instead of an
                // exception on the main thread.
                runCatching {
                    JSON.parseObject(response, UnBindUser::class.java)
                }.onSuccess { result ->
                    if (result != null && result.code == 0) {
                        // Code combines type and identifier so it stays unique across types: type
                        // 2, identifier 7 gives code "2_7" and a name of the type-2 label followed
                        // by 7. Types outside 1, 2, 3, 10 and 15 get no label, so the name is the
                        // bare identifier.
                        val mapped = result.data.map { item ->
                            val prefix = when (item.type) {
                                1 -> "密码"
                                2 -> "指纹"
                                3 -> "卡片"
                                10 -> "人脸"
                                15 -> "掌静脉"
                                else -> ""
                            }
                            UnlockMethod(
                                code = "${item.type}_${item.identifier}",
                                name = "$prefix${item.identifier}",
                                type = item.type,
                                identifier = item.identifier
                            )
                        }
                        adapter.replaceItems(mapped)
                        updateNextButtonState()
                    } else {
                        // A null result or a non-zero code shows the server's reason when it is
                        // not blank, otherwise the generic tip, and the list is then cleared.
                        Toast.makeText(
                            this,
                            result?.reason?.takeIf { it.isNotBlank() } ?: getString(CommonsR.string.unlock_method_select_tip),
                            Toast.LENGTH_SHORT
                        ).show()
                        adapter.replaceItems(emptyList())
                        updateNextButtonState()
                    }
                }.onFailure {
                    Toast.makeText(this, CommonsR.string.unlock_method_select_tip, Toast.LENGTH_SHORT).show()
                    adapter.replaceItems(emptyList())
                    updateNextButtonState()
                }
            }

            // Handled the same way as a parse failure: tip, empty list, disabled button.
            514 -> {
                Toast.makeText(this, CommonsR.string.unlock_method_select_tip, Toast.LENGTH_SHORT).show()
                adapter.replaceItems(emptyList())
                updateNextButtonState()
            }
        }
    }

    private fun initNavbar() {
        val navbar = getNavbar()
        navbar.tvTitleBarText.text = getString(CommonsR.string.unlock_method_nav_title)
        // The lookup is null-safe, so a navbar without this button simply gets no back handler.
        navbar.findViewById<ImageButton>(R.id.btn_back)?.setOnClickListener { finish() }
    }

    private fun bindViews() {
        recyclerView = findViewById(R.id.rv_methods)
        nextButton = findViewById(R.id.btn_next)
    }

    private fun initList() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter works on the shared unlockMethods list and holds the selection itself; a
        // click stores the clicked code there, and the button state is then read back from the
        // adapter.
        adapter = UnlockMethodAdapter(unlockMethods) {
            adapter.setSelectedCode(it.code)
            updateNextButtonState()
        }
        recyclerView.adapter = adapter
        // Starts disabled, because the list is still empty.
        updateNextButtonState()
    }

    private fun setupNextButton() {
        nextButton.setOnClickListener {
            val selected = adapter.findSelectedMethod()
            if (selected == null) {
                Toast.makeText(this, CommonsR.string.unlock_method_select_tip, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The caller reads the selection from these four extras; only RESULT_OK carries them.
            setResult(
                RESULT_OK,
                Intent()
                    .putExtra("extra_selected_code", selected.code)
                    .putExtra("extra_selected_name", selected.name)
                    .putExtra("extra_selected_type", selected.type)
                    .putExtra("extra_selected_identifier", selected.identifier)
            )
            finish()
        }
    }

    private fun requestUnlockMethods() {
        // The handler is passed so the request can post its reply to handleMessage on the main
        // thread.
        val request = LockManageOverRequest(this, 5, bid, "", null, handler)
        request.execute()
    }

    private fun updateNextButtonState() {
        val enabled = adapter.findSelectedMethod() != null
        nextButton.isEnabled = enabled
        // Dims the button to half opacity while it is disabled.
        nextButton.alpha = if (enabled) 1f else 0.5f
    }

    private fun initData() {
        bid = intent.getStringExtra("bid") ?: ""
    }

    /**
     * Order matters: bindViews must run before initList, because updateNextButtonState needs
     * nextButton. initData must run before requestUnlockMethods, which sends bid. initList must
     * run before the request, because handleMessage uses the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_select_unlock_method)
        initNavbar()
        bindViews()
        initData()
        initList()
        setupNextButton()
        requestUnlockMethods()
    }

    companion object
}
