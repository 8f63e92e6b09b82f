/*
 * Empty activity subclass that adds no behavior to AppCompatActivity.
 */
package com.ixnerex.alumbook;

import androidx.appcompat.app.AppCompatActivity;

public class FeedMultipleActions extends AppCompatActivity {
}
