/*
 * Exposes two results, one FirstResult and one SecondResult, through getters.
 */
package unnamed;

public interface ResultHolder
{
    FirstResult getFirstResult();
    
    SecondResult getSecondResult();
}
