/*
 * Declares accepting a value, scoring a t41 token and matching two tokens.
 */
package unnamed;

public interface TokenMatcher {
    void accept(Object value);

    int score(t41 token);

    boolean matches(t41 first, t41 second);
}
