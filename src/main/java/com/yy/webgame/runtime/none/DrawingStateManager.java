/*
 * Keeps a stack of DrawingState with the current one on top; save() pushes a copy of the top,
 * restore() pops it, and reset() returns to a single default state. Through these methods the
 * stack never drops below one entry, so current() always has a state to peek.
 */
package com.yy.webgame.runtime.none;

import java.util.Stack;

import org.cocos2dx.lib.Log;

public class DrawingStateManager {

    public static final String TAG = "DrawingStateManager";

    public Stack<DrawingState> stateStack;

    public DrawingStateManager(){
        this.stateStack = new Stack<>();
        this.stateStack.push(new DrawingState());
    }

    public DrawingState current(){
        return this.stateStack.peek();
    }

    public void reset(){
        this.stateStack.clear();
        this.stateStack.push(new DrawingState());
    }

    /**
     * Returns whether a state was popped: after one save() the size is 2, so restore() pops to 1
     * and returns true; a second restore() sees size 1, logs a warning and returns false.
     */
    public boolean restore(){
        // if size > 1, it mean "save" was called
        // only then should we pop, if not we don't do anything
        int stackSize = this.stateStack.size();
        if (stackSize > 1) {
            this.stateStack.pop();
            return true;
        } else {
            Log.w(TAG, "mDrawingStateStack size isn't greater than 1, size: " + stackSize);
            return false;
        }
    }

    /**
     * The copy is pushed on top, so later edits change the new current state while the one below
     * keeps the saved values.
     */
    public void save() {
        this.stateStack.push(new DrawingState(this.stateStack.peek()));
    }
}
