/*
 * Runs UnityPlayerClosure10.a() with the cancel flag false and then true. It checks that the
 * player receives either the text and the soft-input-closed call, or only the cancel.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UnityPlayerClosure10Test
{
  @Test
  public void closureHandsTheTextOrTheCancelToThePlayer()
  {
    UnityPlayer player = new UnityPlayer();
    new UnityPlayerClosure10(player, false, "hello", 1).a();
    assertEquals("hello", player.mInputString);
    assertFalse(player.mInputCanceled);
    assertTrue(player.mSoftInputClosed);

    player = new UnityPlayer();
    // In the canceled case the text "typed" is not passed on, and soft input is not reported
    // closed.
    new UnityPlayerClosure10(player, true, "typed", 0).a();
    assertTrue(player.mInputCanceled);
    assertNull(player.mInputString);
    assertFalse(player.mSoftInputClosed);
  }
}
