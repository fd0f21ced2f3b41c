/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.cylania.video.player.activities;

interface PlayableItem {
}
