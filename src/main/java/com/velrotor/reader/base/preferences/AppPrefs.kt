package com.velrotor.reader.base.preferences

// Preference keys
const val PROPERTY_REG_ID = "registration_id"
const val APPLICATION_CRASHED = "application_crashed"
const val NO_CACHE_KEY = "no_cache_key"
const val TRACKING_ENABLED = "com.velrotor.reader.google_analytics_enabled"
