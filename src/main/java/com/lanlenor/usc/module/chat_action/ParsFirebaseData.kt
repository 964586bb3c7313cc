/*
 * Turns Firebase Realtime Database snapshots into the app's chat, message, board and AR marker
 * objects, and answers small queries about the conversation between two user ids. The chat methods
 * walk every child of a chats node and keep only children whose userId1/userId2 pair equals the
 * sender and receiver in either order. The message and board methods walk a node whose children
 * are the items themselves. Every field is read through a string template, so a missing child
 * becomes the text "null" rather than a Kotlin null. Methods that take a Context reformat each
 * stored UTC date into the device time zone. None of the methods writes to the database.
 */
package com.lanlenor.usc.module.chat_action

import android.content.Context

import com.lanlenor.retrofitlibs.Utils.LOG
import com.lanlenor.usc.R
import com.lanlenor.usc.module.model.bean.Board.Boards
import com.lanlenor.usc.module.model.bean.Chats.Chats
import com.lanlenor.usc.module.model.bean.map.ArMarkerContents
import com.google.firebase.database.DataSnapshot

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The constructor's context is not kept, and the settings object is filled only by
 * ParseFirebaseData.
 */
class ParsFirebaseData(context : Context) {

    /**
     * lateinit: reading it before ParseFirebaseData has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var set:SettingsAPI

    /**
     * This is an ordinary method, not a constructor, so it has to be called explicitly before set
     * is usable. A null context fails at the !! with a NullPointerException.
     */
    fun ParseFirebaseData(context: Context?) {
        set = SettingsAPI(context!!)
    }



    /**
     * Returns the key of the chat node shared by the two ids, matching them in either order, or an
     * empty string when none matches. When several children match, the loop keeps going and the
     * last one in snapshot order wins. Example: senderId A, receiverId B and a child -k1 with
     * userId1 B and userId2 A gives -k1.
     */
    fun getChatUserId(dataSnapshot: DataSnapshot,senderId:String,receiverId:String) : String {

        var key= ""
        for (postSnapshot in dataSnapshot.children) {

            // Children without userId1 are skipped before any comparison is made.
            if (postSnapshot.child("userId1").exists()) {

                // Both ids are compared as text. A missing userId2 compares as "null", so it fails
                // unless the id passed in is that very text.
                if("${postSnapshot.child("userId1").value}" == senderId &&
                    "${postSnapshot.child("userId2").value}" == receiverId) {

                    key = "${postSnapshot.key}"


                }else if("${postSnapshot.child("userId1").value}" == receiverId &&
                    "${postSnapshot.child("userId2").value}" == senderId){

                    key = "${postSnapshot.key}"

                }

            }



        }
        return key
    }

    /**
     * Counts the messages whose receiverId equals the receiverId argument, across every chat
     * between the two ids, and returns the number as a string ("0" when nothing matches). The read
     * flag is not consulted, so read messages count too. Example: one matching chat with three
     * messages, two of them addressed to receiverId, gives "2".
     */
    fun getChatUserCount(dataSnapshot: DataSnapshot,senderId:String,receiverId:String) : String {

        // This running total spans all matching chats, not just the first one.
        var messageCount = 0

        for (postSnapshot in dataSnapshot.children) {


            if (postSnapshot.child("userId1").exists()) {

                if(("${postSnapshot.child("userId1").value}" == senderId &&
                    "${postSnapshot.child("userId2").value}" == receiverId) ||
                    ("${postSnapshot.child("userId1").value}" == receiverId &&
                    "${postSnapshot.child("userId2").value}" == senderId)) {


                    LOG.d("Chat_key ${postSnapshot.key}")
                    LOG.d("Chat_LAST_MESSAGE ${postSnapshot.child("lastMessage").value}")


                    // A Chats object is assembled for each match, but only the count leaves the
                    // method.
                    val chats = Chats()
                    chats.chatId = "${postSnapshot.key}"
                    chats.lastDate = "${postSnapshot.child("lastDate").value}"
                    chats.lastMessage = "${postSnapshot.child("lastMessage").value}"
                    chats.userId1 = "${postSnapshot.child("userId1").value}"
                    chats.userId2 = "${postSnapshot.child("userId2").value}"


                    //get the chat Messages
                    val userMessagesList =
                        postSnapshot.child("messages")

                    val messagesList: ArrayList<Chats.MessagesList> =
                        ArrayList<Chats.MessagesList>()

                    for (postMessageSnapshot in userMessagesList.children) {

                        val MessagesList = Chats.MessagesList()

                        MessagesList.key = "${postMessageSnapshot.key}"
                        MessagesList.chatId = "${postMessageSnapshot.child("chatId").value}"
                        MessagesList.date = "${postMessageSnapshot.child("date").value}"
                        MessagesList.text = "${postMessageSnapshot.child("text").value}"
                        MessagesList.receiverId = "${postMessageSnapshot.child("receiverId").value}"
                        MessagesList.senderId = "${postMessageSnapshot.child("senderId").value}"
                        if(postMessageSnapshot.hasChild("isRead")) {
                            // The cast assumes isRead is stored as a boolean. Any other stored
                            // type throws ClassCastException and aborts the whole call, including
                            // the count so far.
                            MessagesList.isRead = postMessageSnapshot.child("isRead").value as Boolean
                        }


                        // count the messages addressed to the receiver
                        if(receiverId == MessagesList.receiverId) {
                            // Only the receiver is compared, so a message counts whoever sent it,
                            // as long as its receiverId is the given one.
                            messageCount++
                            com.lanlenor.usc.module.classes.LOG.d("COUNT --> $messageCount")
                        }
                        MessagesList.let { messagesList.add(it) }
                    }

                    chats.messages = messagesList

                }

            }



        }
        // The count is returned as a decimal string. An empty snapshot gives "0".
        return "$messageCount"
    }

    /**
     * Returns lastMessage of the last matching chat in snapshot order. It gives "" when no chat
     * matches, and the text "null" when a matching chat lacks that child.
     */
    fun getLastMessage(dataSnapshot: DataSnapshot,senderId:String,receiverId:String) : String {

        var lastMessage = ""

        for (postSnapshot in dataSnapshot.children) {


            if (postSnapshot.child("userId1").exists()) {

                if(("${postSnapshot.child("userId1").value}" == senderId &&
                    "${postSnapshot.child("userId2").value}" == receiverId) ||
                    ("${postSnapshot.child("userId1").value}" == receiverId &&
                    "${postSnapshot.child("userId2").value}" == senderId)) {


                    LOG.d("Chat_key ${postSnapshot.key}")
                    LOG.d("Chat_LAST_MESSAGE ${postSnapshot.child("lastMessage").value}")


                    val chats = Chats()
                    chats.chatId = "${postSnapshot.key}"
                    chats.lastDate = "${postSnapshot.child("lastDate").value}"
                    chats.lastMessage = "${postSnapshot.child("lastMessage").value}"
                    // Overwritten on every match, which is why the last matching child decides the
                    // result.
                    lastMessage = chats.lastMessage

                }

            }

        }
        return lastMessage
    }

    /**
     * Builds one Chats entry per child matching the pair in either order, each carrying all of its
     * messages with dates converted to local time. An empty list is returned when nothing matches.
     */
    fun getAllUser(dataSnapshot: DataSnapshot,senderId:String,receiverId:String, context: Context) : ArrayList<Chats> {

        val chatsList: ArrayList<Chats>
                = ArrayList<Chats>()

        for (postSnapshot in dataSnapshot.children) {


            if (postSnapshot.child("userId1").exists()) {

                if(("${postSnapshot.child("userId1").value}" == senderId &&
                    "${postSnapshot.child("userId2").value}" == receiverId) ||
                    ("${postSnapshot.child("userId1").value}" == receiverId &&
                    "${postSnapshot.child("userId2").value}" == senderId)) {


                    LOG.d("Chat_key ${postSnapshot.key}")
                    LOG.d("Chat_LAST_MESSAGE ${postSnapshot.child("lastMessage").value}")


                    val chats = Chats()
                    chats.chatId = "${postSnapshot.key}"
                    chats.lastDate = "${postSnapshot.child("lastDate").value}"
                    chats.lastMessage = "${postSnapshot.child("lastMessage").value}"
                    chats.userId1 = "${postSnapshot.child("userId1").value}"
                    chats.userId2 = "${postSnapshot.child("userId2").value}"


                    //get the chat Messages
                    val userMessagesList =
                        postSnapshot.child("messages")

                    val messagesList: ArrayList<Chats.MessagesList> =
                        ArrayList<Chats.MessagesList>()

                    // Messages keep the order of the snapshot's children.
                    for (postMessageSnapshot in userMessagesList.children) {

                        val MessagesList = Chats.MessagesList()

                        MessagesList.key = "${postMessageSnapshot.key}"
                        MessagesList.chatId = "${postMessageSnapshot.child("chatId").value}"
                        // The raw date is stored first because the conversion below reads it back
                        // from this field and overwrites it only on success.
                        MessagesList.date = "${postMessageSnapshot.child("date").value}"

                        // convert the stored UTC date to the device time zone
                        try {
                            // Input and output use the same pattern and locale and differ only in
                            // time zone, so the text keeps its shape and only the clock shifts.
                            // Example: 10:00 stored as UTC shows as 15:30 on a device set to
                            // UTC+05:30.
                            val inputFormat: DateFormat =
                                SimpleDateFormat(
                                    context.getString(R.string.output_date_format),
                                    Locale.getDefault()
                                )


                            inputFormat.timeZone =
                                TimeZone.getTimeZone("UTC")
                            val outputFormat: DateFormat =
                                SimpleDateFormat(
                                    context.getString(R.string.output_date_format),
                                    Locale.getDefault()
                                )

                            outputFormat.timeZone =
                                TimeZone.getDefault() // Set the output Format

                            // The text is lowercased before parsing and uppercased after
                            // formatting, so the shown date comes out in upper case whatever case
                            // was stored.
                            val inputText: String =
                                MessagesList.date.toLowerCase(Locale.ROOT) // get the date And lower the text
                            // Throws ParseException when the text does not fit the pattern,
                            // including the "null" text of a missing date. The catch then leaves
                            // the raw value in place.
                            val date: Date =
                                inputFormat.parse(inputText)
                            val outputText: String = outputFormat.format(date)

                            MessagesList.date =
                                outputText.uppercase(Locale.ROOT)

                        } catch (ex: Exception) {
                            // A failure is only logged. The message is still added with its
                            // unconverted date.
                            com.lanlenor.usc.module.classes.LOG.d("Board_Date_Exception --> ${ex.message}")
                            com.lanlenor.usc.module.classes.LOG.d(
                                "Board_Date_Exception --> ${
                                    MessagesList.date.toLowerCase(
                                        Locale.ROOT
                                    )
                                }"
                            )
                        }


                        MessagesList.text = "${postMessageSnapshot.child("text").value}"
                        MessagesList.receiverId = "${postMessageSnapshot.child("receiverId").value}"
                        MessagesList.senderId = "${postMessageSnapshot.child("senderId").value}"
                        if(postMessageSnapshot.hasChild("isRead")) {
                            // The same boolean cast as in getChatUserCount, with the same
                            // ClassCastException on another stored type.
                            MessagesList.isRead = postMessageSnapshot.child("isRead").value as Boolean
                        }


                        MessagesList.let { messagesList.add(it) }
                    }

                    chats.messages = messagesList
                    chatsList.add(chats)
                }

            }



        }
        return chatsList
    }

    /**
     * Parses a messages node, one MessagesList per child in snapshot order, converting each date
     * to local time and attaching any replyOf quote. There is no filtering by user; every child of
     * the snapshot is read as a message.
     */
    fun getMessages(context: Context, dataSnapshot: DataSnapshot) : ArrayList<Chats.MessagesList> {
            val messagesList: ArrayList<Chats.MessagesList>
                    = ArrayList<Chats.MessagesList>()
            for (postMessageSnapshot in dataSnapshot.children) {

                val MessagesList = Chats.MessagesList()

                MessagesList.key = "${postMessageSnapshot.key}"

                com.lanlenor.usc.module.classes.LOG.d("BOARD_KEY ${MessagesList.key}")

                MessagesList.chatId = "${postMessageSnapshot.child("chatId").value}"
                // Kept raw here so that it survives unchanged if the conversion below fails.
                MessagesList.date = "${postMessageSnapshot.child("date").value}"
                // convert the stored UTC date to the device time zone
                try {
                    val inputFormat: DateFormat =
                        SimpleDateFormat(
                            context.getString(R.string.output_date_format),
                            Locale.getDefault()
                        )


                    inputFormat.timeZone =
                        TimeZone.getTimeZone("UTC")
                    val outputFormat: DateFormat =
                        SimpleDateFormat(
                            context.getString(R.string.output_date_format),
                            Locale.getDefault()
                        )

                    outputFormat.timeZone =
                        TimeZone.getDefault() // Set the output Format

                    // Same lowercase, parse, then uppercase round trip as in getAllUser.
                    val inputText: String =
                        MessagesList.date.toLowerCase(Locale.ROOT) // get the date And lower the text
                    val date: Date =
                        inputFormat.parse(inputText)
                    val outputText: String = outputFormat.format(date)

                    MessagesList.date =
                        outputText.uppercase(Locale.ROOT)

                } catch (ex: Exception) {
                    // On failure the message keeps its stored date text and is still added.
                    com.lanlenor.usc.module.classes.LOG.d("Board_Date_Exception --> ${ex.message}")
                    com.lanlenor.usc.module.classes.LOG.d(
                        "Board_Date_Exception --> ${
                            MessagesList.date.toLowerCase(
                                Locale.ROOT
                            )
                        }"
                    )
                }
                // Text and ids are read after the date step, so a date failure never skips them.
                MessagesList.text = "${postMessageSnapshot.child("text").value}"
                MessagesList.receiverId = "${postMessageSnapshot.child("receiverId").value}"
                MessagesList.senderId = "${postMessageSnapshot.child("senderId").value}"
                if(postMessageSnapshot.hasChild("isRead")) {
                    MessagesList.isRead = postMessageSnapshot.child("isRead").value as Boolean
                }

                // replyOf is optional. When present, its id, text and userName are copied, and any
                // missing one becomes "null".
                if (postMessageSnapshot.hasChild("replyOf")) {
                    val replayOfSnapshot = postMessageSnapshot.child("replyOf")
                    val setReplay = Chats.MessagesList.ReplayOf()
                    setReplay.id = "${replayOfSnapshot.child("id").value}"
                    setReplay.text = "${replayOfSnapshot.child("text").value}"
                    setReplay.userName = "${replayOfSnapshot.child("userName").value}"
                    MessagesList.replyOf = setReplay
                }
                if(postMessageSnapshot.hasChild("replyOf") && postMessageSnapshot.hasChild("isRead")) {
                    MessagesList.isRead = postMessageSnapshot.child("isRead").value as Boolean
                }

                MessagesList.let { messagesList.add(it) }
            }

            return messagesList
    }

    /**
     * Maps each child to an ArMarkerContents holding content, marker, markername and shape as
     * strings. No child is skipped, so a node lacking all four still yields an entry of "null"
     * texts.
     */
    fun getMarkerContent(dataSnapshot: DataSnapshot) : ArrayList<ArMarkerContents> {

        val arMarkerContents: ArrayList<ArMarkerContents>
                = ArrayList<ArMarkerContents>()

        for (postSnapshot in dataSnapshot.children) {


            LOG.d("Chat_key ${postSnapshot.key}")
            LOG.d("Chat_LAST_MESSAGE ${postSnapshot.child("lastMessage").value}")


            val arMarkerContent = ArMarkerContents()
            arMarkerContent.content = "${postSnapshot.child("content").value}"
            arMarkerContent.marker = "${postSnapshot.child("marker").value}"
            arMarkerContent.markername = "${postSnapshot.child("markername").value}"
            arMarkerContent.shape = "${postSnapshot.child("shape").value}"



            // Entries follow the snapshot's child order.
            arMarkerContent.let { arMarkerContents.add(it) }

        }
        return arMarkerContents
    }

    /**
     * Only reads the snapshot: each child becomes a MessagesList with its raw date, and no date
     * conversion or replyOf is applied.
     */
    fun setIsRead(dataSnapshot: DataSnapshot) : ArrayList<Chats.MessagesList> {
        val messagesList: ArrayList<Chats.MessagesList>
                = ArrayList<Chats.MessagesList>()
        for (postMessageSnapshot in dataSnapshot.children) {

            val MessagesList = Chats.MessagesList()

            MessagesList.key = "${postMessageSnapshot.key}"

            com.lanlenor.usc.module.classes.LOG.d("BOARD_KEY ${MessagesList.key}")

            MessagesList.chatId = "${postMessageSnapshot.child("chatId").value}"
            MessagesList.date = "${postMessageSnapshot.child("date").value}"

            MessagesList.text = "${postMessageSnapshot.child("text").value}"
            MessagesList.receiverId = "${postMessageSnapshot.child("receiverId").value}"
            MessagesList.senderId = "${postMessageSnapshot.child("senderId").value}"
            if(postMessageSnapshot.hasChild("isRead")) {
                MessagesList.isRead = postMessageSnapshot.child("isRead").value as Boolean
            }


            MessagesList.let { messagesList.add(it) }
        }

        return messagesList
    }



    /**
     * Builds Boards from each child without converting the date. An absent photoURL or userName
     * becomes an empty string, and an absent published flag counts as published.
     */
    fun geBoardMessage(dataSnapshot: DataSnapshot): ArrayList<Boards> {

        val boards: ArrayList<Boards>
                = ArrayList<Boards>()


        LOG.d("Board_key ${dataSnapshot.key}")


        for (postSnapshot in dataSnapshot.children) {

            LOG.d("Board_sender_id ${postSnapshot.child("-NEyJsJStX9WfRBWp-m-")}")

            // date, profileURL, senderId and text are always set, becoming "null" when missing.
            val board = Boards()
            board.key = "${postSnapshot.key}"
                board.date = "${postSnapshot.child("date").value}"
                board.profileURL = "${postSnapshot.child("profileURL").value}"
            if (postSnapshot.hasChild("photoURL")) {
                board.photoURL = "${postSnapshot.child("photoURL").value}"
            } else {
                board.photoURL = ""
            }
                board.senderId = "${postSnapshot.child("senderId").value}"
                board.text = "${postSnapshot.child("text").value}"

            if (postSnapshot.hasChild("published")) {
                // Here published has to be a stored boolean; any other type throws
                // ClassCastException and the call fails. getBoardNewMessage compares text instead.
                board.published = postSnapshot.child("published").value as Boolean
            } else {
                board.published = true
            }
            if (postSnapshot.hasChild("userName")) {
                board.userName = "${postSnapshot.child("userName").value}"
            } else {
                board.userName = ""
            }

            board.let { boards.add(it) }

        }
        // Boards come back in snapshot order, so any sorting is left to the caller.
        return boards
    }

    /**
     * Same mapping as geBoardMessage, plus local-time dates, replyOf quotes and a text-based
     * published check that tolerates non-boolean values.
     */
    fun getBoardNewMessage(context: Context, dataSnapshot: DataSnapshot): ArrayList<Boards> {

        val boards: ArrayList<Boards>
                = ArrayList<Boards>()
        LOG.d("Board_key ${dataSnapshot.children}")





        for (postSnapshot in dataSnapshot.children) {

            val board = Boards()
            // The key is set before the date step so every board keeps its key even when its date
            // cannot be parsed.
            board.key = "${postSnapshot.key}"
            // convert the stored UTC date to the device time zone
            try {
                // board.date is assigned only inside this try. On a parse failure it keeps
                // whatever default Boards() gives it, not the raw stored text.
                val inputFormat: DateFormat =
                    SimpleDateFormat(
                        context.getString(R.string.output_date_format),
                        Locale.getDefault()
                    )


                inputFormat.timeZone =
                    TimeZone.getTimeZone("UTC")
                val outputFormat: DateFormat =
                    SimpleDateFormat(
                        context.getString(R.string.output_date_format),
                        Locale.getDefault()
                    )

                outputFormat.timeZone =
                    TimeZone.getDefault() // Set the output Format

                // Read straight from the snapshot, so a missing date becomes "null", fails to
                // parse and lands in the catch.
                val inputText: String =
                    "${postSnapshot.child("date").value}".lowercase() // get the date And lower the text
                val date: Date =
                    inputFormat.parse(inputText)
                val outputText: String = outputFormat.format(date)

                board.date =
                    outputText.uppercase(Locale.ROOT)

            } catch (ex: Exception) {
                com.lanlenor.usc.module.classes.LOG.d("Board_Date_Exception --> ${ex.message}")
                com.lanlenor.usc.module.classes.LOG.d("Board_Date_Exception --> ${"${postSnapshot.child("date").value}".lowercase()}")
            }
            board.profileURL = "${postSnapshot.child("profileURL").value}"
            if (postSnapshot.hasChild("photoURL")) {
                board.photoURL = "${postSnapshot.child("photoURL").value}"
            } else {
                board.photoURL = ""
            }
            board.senderId = "${postSnapshot.child("senderId").value}"
            board.text = "${postSnapshot.child("text").value}"
            com.lanlenor.usc.module.classes.LOG.d("PUBLISHED --> ${postSnapshot.hasChild("published")}")
            // Comparing the text accepts both a boolean true and the string "true". Any other
            // value, including false, gives false, while an absent flag or an exception gives
            // true.
            try {
                if (postSnapshot.hasChild("published")) {
                    if ("${postSnapshot.child("published").value}" == "true") {
                        board.published =true
                    }else{
                        board.published =false
                    }
                } else {
                    board.published = true
                }
            }catch (e:java.lang.Exception){
                board.published = true
            }

            if (postSnapshot.hasChild("userName")) {
                board.userName = "${postSnapshot.child("userName").value}"
            } else {
                board.userName = ""
            }

            // The quoted board message. photoURL stays at its Boards.ReplayOf default when absent,
            // while the other four fields become "null" when missing.
            if (postSnapshot.hasChild("replyOf")) {
                val replayOfSnapshot = postSnapshot.child("replyOf")
                val setReplay = Boards.ReplayOf()
                setReplay.messageId= "${replayOfSnapshot.child("messageId").value}"
                setReplay.senderId = "${replayOfSnapshot.child("senderId").value}"
                setReplay.text = "${replayOfSnapshot.child("text").value}"
                setReplay.userName = "${replayOfSnapshot.child("userName").value}"
                if (replayOfSnapshot.hasChild("photoURL")) {
                    setReplay.photoURL = "${replayOfSnapshot.child("photoURL").value}"
                }
                board.replyOf = setReplay
            }

            board.let { boards.add(it) }

        }
        return boards

    }



    /**
     * Returns true only when typingUser holds a child keyed by senderId. The value read just below
     * is used for logging alone.
     */
    fun getTyinguser(dataSnapshot: DataSnapshot,senderId:String,receiverId:String) : Boolean {


        var key= "${dataSnapshot.child("typingUser").child("20000030").child("receiverId").value}"


        com.lanlenor.usc.module.classes.LOG.d("Chat_CHILDREN_TYPING --> $key")

        // A missing typingUser node makes exists() false, so the method returns false without
        // throwing.
        return  dataSnapshot.child("typingUser").child(senderId).exists()

    }


}
