/*
 * Lets a component turn its debug behaviour on or off.
 */
package mivevo.myapplication.wheelpicker;

public interface IDebug {
    void setDebug(boolean debug);
}
