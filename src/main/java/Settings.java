/**
 * Game settings. The GameScreen constructor creates one; nothing reads it yet.
 */
public final class Settings {
}
