package com.lanlenor.usc.module.classes

class LOG {

    // Logging is disabled; these calls do nothing.
    companion object{

        /**
         * Callers still build the message string, because arguments are evaluated before these
         * empty bodies run.
         */
        fun i(message: String){
        }

        fun v(message: String){
        }

        fun e(message: String){
        }

        fun d(message: String){
        }

        fun w(message: String){
        }

    }

}
