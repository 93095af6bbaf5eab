/*
 * Runs a foreground service that keeps a hotword listener going and, on a detection, opens the
 * system voice command activity. The "hotwords" preference picks one of two listening paths: the
 * separate HotwordService (serviceMode) or an in-process RecordingThread (recordingMode).
 * startListening and stopListening branch on those two flags. Screen on and off broadcasts, this
 * app's custom action broadcasts and messages from RecordingThread all drive starting, stopping,
 * restarting and detection. Shared state lives in the companion object so receivers, timer tasks
 * and worker threads can reach it, and onCreate or onStartCommand must assign preferences before
 * anything reads it.
 */
package com.quarero.hotwordchangerfree.service

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.Service
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.PowerManager
import android.os.Process
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.Settings
import com.quarero.hcreborn.R
import com.quarero.hotwordchangerfree.recording.RecordingThread
import com.quarero.hotwordchangerfree.messaging.MessageType
import com.quarero.hotwordchangerfree.receiver.MyServiceBroadcastReceiver
import com.quarero.hotwordchangerfree.util.AppSettings
import com.quarero.hotwordchangerfree.util.Utils
import com.quarero.hotworddetection.service.HotwordService
import core.ui.notification.NotificationHelper
import java.util.Timer
import java.util.TimerTask
import java.util.TreeMap

class HotwordDetectionService : Service() {
    /**
     * Holds the thread most recently started by startAssistantThread, and each call replaces it.
     */
    private var workerThread: Thread? = null

    /**
     * An interrupt ends the sleep early and is swallowed, so the caller cannot tell a full pause
     * from a cut-short one.
     */
    private fun pause(ms: Int) {
        try {
            Thread.sleep(ms.toLong())
        } catch (ignored: Exception) {
        }
    }

    /**
     * From API 26 this uses a one-shot VibrationEffect at the default amplitude, and older
     * releases fall back to the duration-only overload.
     */
    private fun vibrate(ms: Int) {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(ms.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(ms.toLong())
        }
    }

    /**
     * Finds the package with the greatest lastTimeUsed in the last hour (1000*60*60 = 3,600,000
     * ms) and compares it with the quick search package. A null or empty list gives false, and API
     * 29+ returns false without querying.
     */
    private fun isQuickSearchForeground(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return false

        val usageStatsManager = getSystemService(USAGE_STATS_SERVICE) as UsageStatsManager
        val currentTime = System.currentTimeMillis()
        val usageStatsList = usageStatsManager.queryUsageStats(
            UsageStatsManager.INTERVAL_YEARLY, currentTime - 1000 * 60 * 60, currentTime)

        if (usageStatsList != null && usageStatsList.size > 0) {
            val mySortedMap = TreeMap<Long, UsageStats>()
            for (usageStats in usageStatsList) {
                // Entries with equal lastTimeUsed share one key, so the one listed later wins.
                mySortedMap[usageStats.lastTimeUsed] = usageStats
            }

            // lastKey is the highest timestamp, which is the most recently used package.
            val usageStats = mySortedMap[mySortedMap.lastKey()]
            return usageStats!!.packageName == "com.google.android.googlequicksearchbox"
        }

        return false
    }

    /**
     * Runs off the main thread. It waits 3 s, then polls every 500 ms while the quick search app
     * is in front. On API 29+ that check is always false, so only the 3 s wait remains. The
     * finally block restores the monitor only while the service runs with the screen on, and
     * always clears the flag.
     */
    private fun startAssistantThread() {
        workerThread = Thread {
            try {
                stopAppMonitor()
                HotwordDetectionService.helper.preferences.edit().putBoolean("current_app_is_assistant", true).apply()
                HotwordDetectionService.pauseService(this@HotwordDetectionService, 3000)

                while (HotwordDetectionService.isQuickSearchActive(this@HotwordDetectionService)) {
                    HotwordDetectionService.pauseService(this@HotwordDetectionService, 500)
                }
            } finally {
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager
                if (running && powerManager.isInteractive) {
                    startAppMonitor()
                }
                HotwordDetectionService.helper.preferences.edit().putBoolean("current_app_is_assistant", false).apply()
            }
        }
        workerThread?.start()
    }

    /**
     * Reads the hotword from AppSettings rather than from preferences. "marvin", "c", "j" and
     * "happy" give true, and "a", "sheila" and any other value give false.
     */
    private fun isMaleVoice(): Boolean {
        when(AppSettings.INSTANCE.hotwords) {
            "marvin", "c", "j", "happy" -> return true
        }
        return false
    }

    /**
     * Only "j", "c" and "a" select recordingMode. A missing key defaults to "j", so it counts as
     * supported. The companion preferences must already be assigned.
     */
    private fun isSupportedHotword(): Boolean {
        when (preferences.getString("hotwords", "j")) {
            "j", "c", "a" -> return true
        }
        return false
    }

    /**
     * Opens the preferences itself, so it does not depend on the companion field. A missing key
     * defaults to "j" and gives "Jarvis", and an unknown value gives "Alexa".
     */
    private fun getHotwordName(): String {
        val prefs = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)

        return when (prefs.getString("hotwords", "j")) {
            "a" -> "Alexa"
            "j" -> "Jarvis"
            "c" -> "Computer"
            "happy" -> "Happy"
            "marvin" -> "Marvin"
            "sheila" -> "Sheila"
            else -> "Alexa"
        }
    }

    /**
     * Called once from onCreate and paired with unregisterReceiver in onDestroy.
     */
    private fun registerScreenReceiver() {
        val receiverFilter = IntentFilter()
        receiverFilter.addAction(Intent.ACTION_SCREEN_ON)
        receiverFilter.addAction(Intent.ACTION_SCREEN_OFF)
        receiverFilter.addAction("com.quarero.hotwordchangerfree.service.action.START_RECORDING")
        receiverFilter.addAction("com.quarero.hotwordchangerfree.service.action.STOP_RECORDING")
        receiverFilter.addAction("com.quarero.hotwordchangerfree.service.action.RESTART_SERVICE")
        receiverFilter.addAction("com.quarero.hotwordchangerfree.service.action.HOTWORD_DETECTED")
        receiverFilter.addAction("com.quarero.hotwordchangerfree.service.action.ALLOW_MIC_SUCKER")
        // API 33+ requires an export flag for runtime receivers. NOT_EXPORTED keeps the custom
        // actions limited to this app and the system; below 33 a signature permission does that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, receiverFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(screenReceiver, receiverFilter, "$packageName.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null)
        }
    }

    /**
     * Thresholds rise from "high" to "low" for each model; for example, Marvin goes 0.7, then
     * 0.77, then 0.81. Any other value leaves the thresholds from an earlier call untouched.
     */
    private fun applySensitivity() {
        when (AppSettings.INSTANCE.sensitivity) {
            "high" -> {
                HotwordService.setMarvinThreshold(0.7f)
                HotwordService.setHappyThreshold(0.5f)
                HotwordService.setSheilaThreshold(0.55f)
            }
            "med" -> {
                HotwordService.setMarvinThreshold(0.77f)
                HotwordService.setHappyThreshold(0.55f)
                HotwordService.setSheilaThreshold(0.6f)
            }
            "low" -> {
                HotwordService.setMarvinThreshold(0.81f)
                HotwordService.setHappyThreshold(0.65f)
                HotwordService.setSheilaThreshold(0.8f)
            }
        }
    }

    /**
     * The two flags are always set opposite each other; for example, "sheila" gives serviceMode
     * true and recordingMode false.
     */
    private fun loadPreferences() {
        preferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)

        if (isSupportedHotword()) {
            serviceMode = false
            recordingMode = true
        } else {
            serviceMode = true
            recordingMode = false
        }
    }

    /**
     * Does nothing while music is playing. Otherwise the order is: start the assistant wait
     * (screen on only), stop listening, open the voice command activity, give optional vibration
     * and sound, and schedule listening again.
     */
    private fun launchVoiceAssistant() {
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        if (!audioManager.isMusicActive) {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            if (powerManager.isInteractive) {
                startAssistantThread()
            }

            // Listening stops before the voice command activity starts.
            stopListening()

            val intent = Intent(Intent.ACTION_VOICE_COMMAND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            try {
                // If no activity handles ACTION_VOICE_COMMAND, the exception is dropped, but the
                // vibration, sound and scheduled resume still happen.
                startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {

            }

            if (preferences.getBoolean("vibrate", false)) {
                vibrate(500)
            }

            // On API 29+ the quick search check is always false, so the sound plays whenever the
            // "sound" preference is on.
            if (preferences.getBoolean("sound", false) && !isQuickSearchForeground()) {
                if (isMaleVoice()) {
                    val mp = MediaPlayer.create(this, R.raw.yes_sir_male)
                    mp.start()
                    // The listener releases the player once playback completes.
                    mp.setOnCompletionListener(MaleCompletionListener(mp))
                } else if (!isMaleVoice()) {
                    val mp = MediaPlayer.create(this, R.raw.yes_sir_female)
                    mp.start()
                    mp.setOnCompletionListener(FemaleCompletionListener(mp))
                }
            }

            // Listens again 4.5 s later, without blocking the main thread.
            resumeListening()
        }
    }

    /**
     * In serviceMode, the microphone source from preferences is set on HotwordService before it
     * starts with the START_RECORDING action.
     */
    private fun startListening() {
        if (serviceMode) {
            HotwordService.setAudioSource(Utils.INSTANCE.getMicrophoneSource(preferences))
            val intent = Intent(this, HotwordService::class.java)
            intent.action = "com.quarero.hotwordchangerfree.service.action.START_RECORDING"
            startService(intent)
        } else if (recordingMode) {
            recordingThread.startRecording()
        }
    }
    
    /**
     * Clears HotwordService's static detecting, recording and thread state before stopping it,
     * then broadcasts STOP_SERVICE.
     */
    private fun stopListening() {
        if (serviceMode) {
            HotwordService.setDetecting(false)
            HotwordService.setRecording(false)
            HotwordService.setRecordThread(null)
            stopService(Intent(this, HotwordService::class.java))
            sendBroadcast(Intent("com.quarero.hotwordchangerfree.service.action.STOP_SERVICE"))
        } else if (recordingMode) {
            recordingThread.stopRecording()
        }
    }

    private fun resumeListening() {
        // Each call queues its own delayed start, so two detections within 4.5 s lead to two
        // startListening calls. onDestroy removes any that are still pending.
        messageHandler.postDelayed({ startListening() }, 4500)
    }

    /**
     * Turns screen and custom-action broadcasts into listening and app-monitor changes, based on
     * the "detection" preference.
     */
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Read before the null check. A missing key gives "0".
            val detectionPreference = HotwordDetectionService.helper.preferences.getString("detection", "0")

            if (intent == null || intent.action == null) {
                return
            }

            when (intent.action) {
                // Listening always starts first and is then stopped unless the device is plugged
                // in or detection is "1" or "2". With "0" on battery it starts and stops at once.
                Intent.ACTION_SCREEN_OFF -> {
                    stopAppMonitor()
                    HotwordDetectionService.startListeningNow(this@HotwordDetectionService)

                    if (HotwordDetectionService.helper.isPluggedIn(this@HotwordDetectionService)
                        || detectionPreference == "1"
                        || detectionPreference == "2") {
                        return
                    }

                    HotwordDetectionService.stopListeningNow(this@HotwordDetectionService)
                }
                "com.quarero.hotwordchangerfree.service.action.STOP_RECORDING" -> {
                    stopAppMonitor()
                    HotwordDetectionService.stopListeningNow(this@HotwordDetectionService)
                }
                Intent.ACTION_SCREEN_ON -> {
                    // "0" and "2" listen with the screen on, and "1" stops listening here.
                    if (detectionPreference == "0" || detectionPreference == "2") {
                        HotwordDetectionService.startListeningNow(this@HotwordDetectionService)
                        startAppMonitor()
                    } else {
                        HotwordDetectionService.stopListeningNow(this@HotwordDetectionService)
                    }
                }
                "com.quarero.hotwordchangerfree.service.action.RESTART_SERVICE" -> restartService()
                "com.quarero.hotwordchangerfree.service.action.ALLOW_MIC_SUCKER" -> startAppMonitor()
                "com.quarero.hotwordchangerfree.service.action.START_RECORDING" -> {
                    stopAppMonitor()

                    HotwordDetectionService.startListeningNow(this@HotwordDetectionService)
                }
                "com.quarero.hotwordchangerfree.service.action.HOTWORD_DETECTED" -> HotwordDetectionService.onHotwordDetected(this@HotwordDetectionService)
            }
        }
    }

    /**
     * Created during construction, so it is bound to the main thread's looper. onCreate and
     * onStartCommand pass it to RecordingThread, which reports through it.
     */
    @SuppressLint("HandlerLeak")
    private val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Message ids that MessageType does not map to ACTIVE or RESTART_SERVICE fall into the
            // empty branch and are ignored.
            when (MessageType.fromId(msg.what)) {
                MessageType.MSG_ACTIVE -> HotwordDetectionService.onHotwordDetected(this@HotwordDetectionService)
                MessageType.MSG_RESTART_SERVICE -> restartService()
                else -> {
                }
            }
        }
    }

    /**
     * Releases the player given to the constructor, which is the same player that completed.
     */
    private class MaleCompletionListener(private val mediaPlayer: MediaPlayer): MediaPlayer.OnCompletionListener {
        override fun onCompletion(player: MediaPlayer) {
            mediaPlayer.release()
        }

    }

    private class FemaleCompletionListener(private val mediaPlayer: MediaPlayer): MediaPlayer.OnCompletionListener {
        override fun onCompletion(player: MediaPlayer) {
            mediaPlayer.release()
        }
    }

    // Polls the foreground app every 500 ms and pauses listening while an app that may record audio is in front.
    fun startAppMonitor() {
        // From API 29 this returns before anything else, so no timer is ever created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return

        val appOps = getSystemService(APP_OPS_SERVICE) as AppOpsManager
        val mode =
            appOps.checkOpNoThrow(
                "android:get_usage_stats",
                Process.myUid(),
                packageName
            )

        // Opens usage access settings on every call while access is not allowed and
        // MicAccessibilityService is not running. The timer below is still started.
        if (mode != AppOpsManager.MODE_ALLOWED && !MicAccessibilityService.isRunning()) {
            val settingsIntent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(settingsIntent)
        }

        // An existing timer means the monitor is already running, so at most one timer exists.
        if (usageTimer != null)
            return

        usageTimer = Timer()
        // Runs on the Timer's own thread, not the main thread.
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                val usageStatsManager = getSystemService(USAGE_STATS_SERVICE) as UsageStatsManager
                val currentTime = System.currentTimeMillis()
                val usageStatsList = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_YEARLY,
                    currentTime - 1000 * 60 * 60,
                    currentTime
                )

                if (usageStatsList == null || usageStatsList.size <= 0)
                    return

                val mySortedMap = TreeMap<Long, UsageStats>()
                for (usageStats in usageStatsList) {
                    mySortedMap[usageStats.lastTimeUsed] = usageStats
                }

                if (mySortedMap.isEmpty())
                    return

                val usageStats = mySortedMap[mySortedMap.lastKey()]
                val currentApp = usageStats!!.packageName
                // Checks whether the foreground app holds RECORD_AUDIO.
                val hasPermission = packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, currentApp) == PackageManager.PERMISSION_GRANTED
                val powerManager = getSystemService(POWER_SERVICE) as PowerManager

                // When this app is in front, listening resumes only if the assistant flag is off,
                // the service is running and the screen is on.
                if (applicationContext.packageName == currentApp) {
                    if (!HotwordDetectionService.helper.isAssistantActive && HotwordDetectionService.helper.isRunning && powerManager.isInteractive) {
                        HotwordDetectionService.startListeningNow(this@HotwordDetectionService)
                    }
                    return
                }

                // assistantActive changes only through setAssistantActive and is separate from the
                // current_app_is_assistant preference. Another app without the microphone
                // permission resumes listening, and one with it stops listening only while that
                // flag is set.
                if (!HotwordDetectionService.helper.isAssistantActive && !hasPermission
                    && HotwordDetectionService.helper.isRunning && powerManager.isInteractive) {
                    HotwordDetectionService.startListeningNow(this@HotwordDetectionService)
                } else if (hasPermission && HotwordDetectionService.helper.isAssistantActive) {
                    HotwordDetectionService.stopListeningNow(this@HotwordDetectionService)
                }
            }
        }

        // The first check runs immediately, then every 500 ms at a fixed rate.
        usageTimer!!.scheduleAtFixedRate(timerTask, 0, 500)
    }

    /**
     * Stops listening, leaves the foreground and stops the service. onDestroy then runs its
     * cleanup, including the "are_we" broadcast.
     */
    fun restartService() {
        stopListening()
        stopForeground(true)
        stopSelf()
    }

    fun stopAppMonitor() {
        if (usageTimer == null)
            return

        // A cancelled Timer cannot be scheduled again, so the field is nulled and the next
        // startAppMonitor builds a new one.
        usageTimer?.cancel()
        usageTimer?.purge()
        usageTimer = null
    }

    /**
     * Binding is not supported.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        preferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)

        loadPreferences()

        // The notification text names the current hotword through getHotwordName.
        startForeground(42, NotificationHelper.createNotification(this, "Just say \"" + getHotwordName() + "\"", "Tap to open"))

        // The recording assets and thread are only prepared when the hotword uses recordingMode.
        if (recordingMode) {
            Utils.INSTANCE.copyJarvisAssets(this)
            recordingThread = RecordingThread(messageHandler)
        }

        registerScreenReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cleared first so that a running assistant wait thread, in its finally block, does not
        // restart the app monitor.
        running = false

        stopListening()
        // Drops pending delayed starts from resumeListening so listening does not begin after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null)
        unregisterReceiver(screenReceiver)
        stopForeground(true)

        stopAppMonitor()

        if (workerThread != null)
            workerThread = null

        // When "are_we" is true, an explicit broadcast goes to MyServiceBroadcastReceiver.
        if (preferences.getBoolean("are_we", false)) {
            sendBroadcast(Intent(this, MyServiceBroadcastReceiver::class.java))
        }

        stopListening()
        sendBroadcast(Intent("com.quarero.hotwordchangerfree.service.action.STOP_SERVICE"))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Preferences, mode and sensitivity are reloaded on every start, so setting changes take
        // effect on the next start command.
        preferences = getSharedPreferences(packageName + "_preferences", MODE_PRIVATE)

        loadPreferences()
        applySensitivity()

        // A hotword switched to a recording one after onCreate still needs its assets and thread.
        if (recordingMode && !hasRecordingThread) {
            Utils.INSTANCE.copyJarvisAssets(this)
            recordingThread = RecordingThread(messageHandler)
        }

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        val detectionPreference = preferences.getString("detection", "0")

        // && binds tighter than ||. With "0", listening starts only when the screen is on; with
        // "1", only when it is off; with "2", in either case.
        if (powerManager.isInteractive && detectionPreference != "1" || !powerManager.isInteractive && detectionPreference != "0") {
            startListening()
        }

        // The app monitor only runs with the screen on, detection other than "1", and no assistant
        // wait in progress.
        if (powerManager.isInteractive && detectionPreference != "1") {
            if (!preferences.getBoolean("current_app_is_assistant", false)) {
                startAppMonitor()
            }
        }

        // A flag still set from an earlier run restarts the wait thread, whose finally block
        // clears it again.
        if (preferences.getBoolean("current_app_is_assistant", false)) {
            startAssistantThread()
        }

        running = true

        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent may be null.
        return Service.START_STICKY
    }

    /**
     * Read-only views onto the companion state, plus the setter, shared through the single helper
     * instance.
     */
    class StateHelper {
        val preferences: SharedPreferences
            get() = HotwordDetectionService.preferences

        val tag: String
            get() = HotwordDetectionService.tag

        val isRunning: Boolean
            get() = HotwordDetectionService.isRunning

        val isAssistantActive: Boolean
            get() = HotwordDetectionService.isAssistantActive

        fun isPluggedIn(context: Context): Boolean {
            // Registering a null receiver for the sticky battery broadcast returns its last
            // intent. A missing plugged extra gives -1, which counts as not plugged in.
            val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val plugged = intent!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
            return plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
        }

        fun setAssistantActive(active: Boolean) {
            HotwordDetectionService.setAssistantActive(active)
        }
    }

    /**
     * State shared by every instance and by the static wrappers, so it outlives any single service
     * object.
     */
    companion object {
        private val TAG = HotwordDetectionService::class.java.simpleName
        private var running = false
        private var assistantActive = false
        private var serviceMode = true
        private var recordingMode = false
        /**
         * Reading this before onCreate or onStartCommand assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var preferences: SharedPreferences
        private var usageTimer: Timer? = null
        /**
         * Assigned in onCreate, or in onStartCommand if not yet, when recordingMode is set. The
         * recordingMode paths of startListening and stopListening require it.
         */
        lateinit var recordingThread: RecordingThread

        /**
         * Lets onStartCommand create the thread only when no earlier call has.
         */
        private val hasRecordingThread: Boolean
            get() = ::recordingThread.isInitialized

        val tag: String
            get() = TAG

        val isRunning: Boolean
            get() = running

        val isAssistantActive: Boolean
            get() = assistantActive

        fun setAssistantActive(active: Boolean) {
            assistantActive = active
        }

        /**
         * Each wrapper forwards to a private member so the receiver, timer task and handler can
         * call it. A null service throws NullPointerException.
         */
        fun isQuickSearchActive(service: HotwordDetectionService?): Boolean {
            return service!!.isQuickSearchForeground()
        }

        fun pauseService(service: HotwordDetectionService?, ms: Int) {
            service!!.pause(ms)
        }

        fun onHotwordDetected(service: HotwordDetectionService?) {
            service!!.launchVoiceAssistant()
        }

        fun startListeningNow(service: HotwordDetectionService?) {
            service!!.startListening()
        }

        fun stopListeningNow(service: HotwordDetectionService?) {
            service!!.stopListening()
        }

        /**
         * Holds no state of its own; each property reads the companion fields directly.
         */
        val helper = StateHelper()
    }
}
