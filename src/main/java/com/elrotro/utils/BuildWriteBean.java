/*
 * Assembles one WriteBean for a writing exercise from a word list, where each word's classId names
 * an unpacked folder under absPath. Each classId's ch2/writing/json/write.json is parsed once.
 * Each word then takes one node from it, has that node's sound and animation paths made absolute,
 * and adds its folder's anim, img and sound directories and two progress regions from the folder's
 * write.atlas. Background size, path and grid come from the first word's file only.
 */
package com.elrotro.utils;

import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSONObject;
import com.mirato.bean.Word;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.elrotro.WriteLibrary.WordLibraryData;
import com.elrotro.canvasXZDemo.WriteBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BuildWriteBean {
    private BuildWriteBean() {
    }

    /**
     * Compares by identity. Words with the same classId and index get the same cached Node, and
     * this check keeps that node's paths from being prefixed a second time.
     */
    private static boolean seenBefore(WriteBean.Node[] nodes, int i) {
        for (int j = 0; j < i; j++) {
            if (nodes[j] == nodes[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param words   单词列表
     * @param absPath 绝对路径-解压包路径
     * @return 写字，组装WriteBean
     */

    public static WordLibraryData build(List<Word> words, String absPath) {
        //返回数据包装对象
        WordLibraryData data = new WordLibraryData();
        //组装的 WriteBean 参数
        WriteBean mWriteBean = new WriteBean();
        // Slot i holds word i's node: its 1-based position minus one, clamped into the word array.
        // Position 0 picks index 0, and position 5 against 3 entries picks index 2.
        WriteBean.Node[] nodes = new WriteBean.Node[words.size()];
        //组装所使用的 WriteBean 缓存集合
        HashMap<String, WriteBean> mCacheWriteBeanHashMap = new HashMap<>(words.size());
        //各单词的资源目录路径
        Array<String> mAssetsPathArray = new Array<>();
        Class[] classes = new Class[words.size()];
        String[] imgPack = new String[words.size()];
        HashMap<String, TextureRegion> map = new HashMap<String, TextureRegion>();
        //解释单词所在的 /writing/json 文件夹的 write.json 文件
        for (int i = 0; i < words.size(); i++) {
            //当前所使用的 单词-包含其所有路径
            Word word = words.get(i);
            // A write.json is read only on its classId's first appearance; later words reuse the
            // parsed bean and so share its Node objects.
            if (!mCacheWriteBeanHashMap.containsKey(word.getClassId())) {
                File writeJsonFile = new File(absPath + word.getClassId() + File.separator + "ch2" + File.separator + "writing" + File.separator + "json" + File.separator + "write.json");
                WriteBean writeBean = JSONObject.parseObject(Gdx.files.absolute(writeJsonFile.getAbsolutePath()).readString(), WriteBean.class);
                mCacheWriteBeanHashMap.put(word.getClassId(), writeBean);
                //写字使用的背景
                if (i == 0) {
                    // Runs exactly once, because the cache is empty at i == 0. The background path
                    // is resolved against the first word's classId folder.
                    mWriteBean.setWidth(writeBean.getWidth());
                    mWriteBean.setHeight(writeBean.getHeight());
                    mWriteBean.setBgPath(absPath + word.getClassId() + File.separator + writeBean.getBgPath());
                    mWriteBean.setGridVec(writeBean.getGridVec());
                }
            }
            //取得 包含字母的 node 数据
            nodes[i] = mCacheWriteBeanHashMap.get(word.getClassId()).getWord()[Math.min(Math.max(0, word.getPosition() - 1), mCacheWriteBeanHashMap.get(word.getClassId()).getWord().length - 1)];
            //这里的各种音频文件、动画文件的路径没有变化，所以各个 node 只需 +String 即可
            if (!seenBefore(nodes, i)) {
                //头音频文件
                nodes[i].setFirstSound(absPath + word.getClassId() + File.separator + nodes[i].getFirstSound());
                System.out.println("node" + i + " FirstSound : " + nodes[i].getFirstSound());
                //成功动画
                nodes[i].setSuccessAnimPath(absPath + word.getClassId() + File.separator + nodes[i].getSuccessAnimPath());
                System.out.println("node" + i + " SuccessAnim : " + nodes[i].getSuccessAnimPath());
                //成功音频文件
                nodes[i].setSuccessSound(absPath + word.getClassId() + File.separator + nodes[i].getSuccessSound());
                System.out.println("node" + i + " SuccessSound : " + nodes[i].getSuccessSound());
                //提示音频文件
                nodes[i].setPromptSound(absPath + word.getClassId() + File.separator + nodes[i].getPromptSound());
                System.out.println("node" + i + " PromptSound : " + nodes[i].getPromptSound());
            }

            // Three directory entries are added per word, so a classId used by several words adds
            // repeats; the list is handed to Resource only after the loop.
            mAssetsPathArray.add((absPath + word.getClassId() + File.separator + "ch2" + File.separator + "writing" + File.separator + "anim" + File.separator));
            mAssetsPathArray.add((absPath + word.getClassId() + File.separator + "ch2" + File.separator + "writing" + File.separator + "img" + File.separator));
            mAssetsPathArray.add((absPath + word.getClassId() + File.separator + "ch2" + File.separator + "writing" + File.separator + "sound" + File.separator));

            String atlasPath = absPath + word.getClassId() + File.separator + "ch2" + File.separator + "writing" + File.separator + "img" + File.separator + "write.atlas";
            // The atlas is looked up in Resource by its full path and cast; findRegion returns
            // null when no region has that name.
            TextureAtlas atlas = (TextureAtlas) Resource.getResource().get(atlasPath);
            TextureRegion region1 = atlas.findRegion("progress1_" + nodes[i].getName());
            TextureRegion region2 = atlas.findRegion("progress2_" + nodes[i].getName());
            // Keys use the word index rather than the node name, so repeated nodes still get
            // separate entries; the third word gives progress1_2 and progress2_2.
            map.put("progress1_" + i, region1);
            map.put("progress2_" + i, region2);

            imgPack[i] = absPath + word.getClassId() + File.separator + "ch2" + File.separator + "writing" + File.separator + "img" + File.separator;

            System.out.println(nodes[i]);
            System.out.println(nodes[i].getName());
        }
        mCacheWriteBeanHashMap.clear();
        Resource.getResource().addFileList(mAssetsPathArray);
        mWriteBean.setWord(nodes);
        data.setRegionMap(map);
        data.setBean(mWriteBean);
        data.setImgPack(imgPack);
        return data;
    }
}
