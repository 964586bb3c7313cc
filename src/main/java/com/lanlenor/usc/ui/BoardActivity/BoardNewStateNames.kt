package com.lanlenor.usc.ui.BoardActivity

// The lower-case names the board's listeners and input handlers use for the state declared in
// BoardNewActivity.kt; each one reads and writes that same variable.
var nisLoad by ::NisLoad
var nboardList by ::NboardList
var nboardMessageList by ::NboardMessageList
var ntagUsersList by ::NtagUsersList
var ntagFilterList by ::NtagFilterList
var nmessageState by ::NmessageState
var noldestPostId by ::NoldestPostId
var nstorePosId by ::NstorePosId
var nboardItemCount by ::NboardItemCount
