package unnamed;

import androidx.media3.common.Player;

/**
 * Media3's Player.Listener as the code names it. The code takes onPositionDiscontinuity with the
 * reason first; the player's form hands on to it.
 */
public interface PlayerCallbacks extends Player.Listener {
    default void onPositionDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    @Override
    default void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        onPositionDiscontinuity(reason, oldPosition, newPosition);
    }
}
