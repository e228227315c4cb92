package com.elrotro.utils;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RandomUtil<T> {
    private List<T> list = new ArrayList<T>();
    private List<T> randomList;

    public RandomUtil() {
        randomList = new ArrayList<T>();
    }

    public RandomUtil(Map<Object, T> map) {
        this();
        list.addAll(map.values());
        randomList.addAll(map.values());
    }

    /**
     * Duplicates in the array are kept as separate entries.
     */
    public RandomUtil(T... ts) {
        randomList = new ArrayList<T>();
        for (T t : ts) {
            list.add(t);
            randomList.add(t);
        }
    }

    public RandomUtil(List<T> list) {
        this();
        this.list.addAll(list);
        randomList.addAll(list);
    }

    /**
     * 从 randomList 摘取一条记录
     *
     * @return 返回摘取的结果，当 randomList 没有数据时，摘取 list 中的数据，重置 randomList并返回
     */
    public T getListRandom() {
        T value;
        if (randomList.size() > 0) {
            int i = MathUtils.random(0, randomList.size() - 1);
            value = randomList.get(i);
            // Removes by value, so with duplicates the first equal element goes, not necessarily
            // index i.
            randomList.remove(value);
        } else {
            // When all items are drawn, refill from list and draw again. If list is empty too,
            // there is nothing to draw and null is returned.
            if (list.isEmpty()) {
                return null;
            }
            randomList.addAll(list);
            Collections.shuffle(randomList);
            value = getListRandom();
        }
        return value;
    }

    /**
     * 重置 randomList
     */
    public void reset() {
        randomList.clear();
        randomList.addAll(list);
        Collections.shuffle(randomList);
    }

    /**
     * 返回 提供的List 乱序后的result
     */
    public List<T> getRandomList() {
        // Shuffles and returns the internal list itself, so callers changing it change later
        // refills.
        Collections.shuffle(list);
        return list;
    }

    /**
     * 返回 randomList 乱序后的result
     */
    public List<T> getRandomList2() {
        Collections.shuffle(randomList);
        return randomList;
    }

    public void addRandomList(T t) {
        // Inserts at a random index from 0 to size inclusive, so the item may land at the end.
        randomList.add(MathUtils.random(0, randomList.size()), t);
    }
}
