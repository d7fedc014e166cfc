package app.player;

/**
 * What a player row shows: avatar, name, position, points, and whether it is the current user.
 */
public abstract class PlayerViewModel {
    public abstract String avatar();

    public abstract String pseudo();

    /**
     * Both labels arrive already formatted as text, not as numbers.
     */
    public abstract String positionLabel();

    public abstract String scoreLabel();

    public abstract boolean isMe();
}
