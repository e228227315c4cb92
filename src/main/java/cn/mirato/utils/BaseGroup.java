/*
 * Scene2d group that can be built around a single image and sized to it, and that tears down its
 * whole subtree on dispose. dispose walks the children breadth-first, disposing what it can and
 * detaching leaf actors at once, then detaches every visited group at the end. FinishWindow actors
 * are left untouched throughout.
 */
package cn.mirato.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.widget.FinishWindow;

import java.util.LinkedList;

public class BaseGroup extends Group implements Disposable {
    private BaseImage image;

    public BaseGroup() {
    }

    public BaseGroup(String imgPath) {
        image = new BaseImage(imgPath);
        setWidth(image.getWidth());
        setHeight(image.getHeight());
        addActor(image);
    }

    public BaseImage getImage() {
        return image;
    }

    public void addActors(Actor... actors) {
        for (Actor actor : actors) {
            addActor(actor);
        }
    }

    @Override
    public void dispose() {
        // The list works as a queue: the index loop reaches groups appended during the walk, so
        // deeper levels are handled without recursion. It starts with this group so that this
        // group is detached at the end too.
        LinkedList<Group> groupArray = new LinkedList<Group>();
        groupArray.add(this);
        for (int i = 0; i < groupArray.size(); i++) {
            Group group = groupArray.get(i);
            // iterate over a copy, children are removed while walking
            for (Actor actor : group.getChildren().toArray(Actor.class)) {
                // A FinishWindow is neither disposed nor removed from its parent, and its children
                // are not visited.
                if (!(actor instanceof FinishWindow)) {
                    if (actor instanceof BaseGroup) {
                        ((BaseGroup) actor).dispose();
                        // A nested BaseGroup runs its own dispose, which detaches it as its last
                        // step, so here it is neither queued nor removed.
                        continue;
                    } else if (actor instanceof Disposable) {
                        try {
                            ((Disposable) actor).dispose();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (actor instanceof Dispose) {
                        try {
                            ((Dispose) actor).dispose();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Groups stay attached until the final loop, so their children are still
                    // reachable when their turn comes in the queue. Other actors are detached
                    // right away.
                    if (actor instanceof Group) {
                        groupArray.add((Group) actor);
                    } else {
                        actor.remove();
                    }

                }
            }
        }
        // Detaches every visited group, this one included, from its parent.
        for (Actor actor : groupArray) {
            actor.remove();
        }
        groupArray.clear();
    }
}
