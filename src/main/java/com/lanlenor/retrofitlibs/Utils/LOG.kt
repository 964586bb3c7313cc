package com.lanlenor.retrofitlibs.Utils

/**
 * The module's logger is the app's own LOG; both names reach the same calls.
 */
typealias LOG = com.lanlenor.usc.module.classes.LOG
