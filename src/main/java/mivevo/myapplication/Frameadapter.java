package mivevo.myapplication;

/**
 * Holds the callback through which a frame strip hands the chosen frame's file name on.
 */
public class Frameadapter {
    /**
     * FramePicker implements this to return the tapped name as its result.
     */
    public interface Framesetinterface {
        void setframe(String img);
    }
}
