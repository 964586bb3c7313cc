package com.lanlenor.usc

import com.lanlenor.usc.server.StandInServer

/**
 * The application under test (robolectric.properties): each test starts with the stand-in
 * server's seed data, and Retrofit answers on the main thread as it does on a device.
 */
class TestApplication : MyApplication() {
    override fun onCreate() {
        StandInServer.shared().reset()
        // Retrofit picks its callback thread from java.vm.name when its Platform class loads;
        // OkHttp reads the same property, so its own platform is settled first.
        okhttp3.internal.platform.Platform.get()
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        Class.forName("retrofit2.Platform", true, javaClass.classLoader)
        System.setProperty("java.vm.name", vm)
        super.onCreate()
    }
}
