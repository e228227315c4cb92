/*
 * Starts the game by loading a lesson's code at runtime and picking its first screen. create()
 * builds a class loader over the lesson's dex file and makes it both the shared lesson loader and
 * fastjson's default loader. It then instantiates the lesson's ChapterManager and LessonConfig
 * from package com.elrotro.<classId>, and the event flags plus the config's pyLevel and buttonPath
 * choose the screen.
 */
package com.elrotro.market;

import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;

import com.alibaba.fastjson.parser.ParserConfig;
import com.badlogic.gdx.Gdx;
import com.elrotro.access.Config;
import com.elrotro.access.MainScreen;
import com.elrotro.access.MainScreen1;
import com.elrotro.access.MainScreen2;
import com.elrotro.access.MainScreen3;
import com.elrotro.access.MainScreen4;
import com.elrotro.androidGdx.BaseLauncher;
import com.elrotro.widget.ChapterManager;

import dalvik.system.DexClassLoader;

public class MainGame extends BaseGame {
    public MainGame(BaseEvent event) {
        super(event);
    }

    @Override
    public void create() {
        super.create();

        new Resource(); // 使用新的资源加载方式
        try {
            String classId = EVENT.getClassId();
            // The dex is read from <absPath><classId>/<classId>.dex, with optimized output in the
            // app cache dir and MainGame's own loader as parent.
            DexClassLoader dexClassLoader = new DexClassLoader(EVENT.getAbsPath() + classId + "/" + classId + ".dex",
                    BaseLauncher.get().app().getCacheDir().getAbsolutePath(), null, MainGame.class.getClassLoader());
            lessonLoader = dexClassLoader;

            // Lets fastjson resolve class names that exist only in the lesson dex.
            ParserConfig.global.setDefaultClassLoader(lessonLoader);

            Class<ChapterManager> chapterManager = (Class<ChapterManager>) dexClassLoader.loadClass("com.elrotro." + classId + ".ChapterManager");
            ChapterManager.init(chapterManager.newInstance());

            Class<Config> importantConfigClass = (Class<Config>) dexClassLoader.loadClass("com.elrotro." + classId + ".LessonConfig");
            Config config = importantConfigClass.newInstance();

            Gdx.app.log("ClassId", EVENT.getClassId());
            if (EVENT.isWritingLesson()) {
                this.setScreen(new MainScreen3(config, 1));
            } else if (EVENT.getClassType() == BaseEvent.ClassType.PM) {
                this.setScreen(new MainScreen4(config));
            } else {
                if (config.pyLevel == -1) {
                    this.setScreen(new MainScreen(config));
                } else {
                    if (EVENT.getClassType() == BaseEvent.ClassType.PY) {
                        // Example: pyLevel 1 gives 6, so 7 button paths open MainScreen while 6
                        // open MainScreen2 with 6.
                        if ((config.pyLevel + 1) * 3 < config.buttonPath.length) {
                            this.setScreen(new MainScreen(config));
                        } else {
                            this.setScreen(new MainScreen2(config, config.buttonPath.length));
                        }
                    } else {
                        this.setScreen(new MainScreen1(config));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
