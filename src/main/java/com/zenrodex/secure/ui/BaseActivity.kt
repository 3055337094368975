/*
 * Common base for the app's activities. It adds nothing to AppCompatActivity.
 */
package com.zenrodex.secure.ui

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
