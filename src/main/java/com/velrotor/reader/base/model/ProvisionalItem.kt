package com.velrotor.reader.base.model

/**
 * The issue entry of a provisional list, under its short name.
 */
typealias ProvisionalItem = ProvisionalKt.ProvisionalItem
