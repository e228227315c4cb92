/*
 * Runs a tracing canvas for one letter. The player traces each stroke of the uppercase form, and
 * after change() the lowercase form. Each stroke is an array of control points that the progress
 * helpers treat as a Catmull-Rom spline, and the ink is painted into a Pixmap that is uploaded to
 * a texture. Input reaches the subclass's touchDown/touchDrag/touchUp through two paths: a scene2d
 * listener, and an external drawing-data listener that maps device coordinates into actor space.
 * Replay redraws the recorded stroke points frame by frame in act() into a separate pixmap, then
 * runs a callback.
 */
package com.elrotro.canvasZM;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.elrotro.mgarden.utils.platform.IDrawingDataListener;
import com.elrotro.particleutil.CCParticleActor;
import com.elrotro.widget.SpineGroup;

import java.util.ArrayList;

/**
 * Subclasses own the per-stroke logic, including setting spline, progress, currentTime, outList
 * and replayPoints. The base class supplies geometry, the dot markers and replay.
 */
public abstract class CanvasZM extends BaseGroup {
    /**
     * 最小移动速度
     */
    protected float minProgress=1;
    /**
     * Fraction of the current spline already traced, from 0 to 1; dotsFadeOut scales it by the
     * stroke's dot count.
     */
    protected float progress =0;
    protected float maxSpeed=0;
    /**以这样的速度运动放大笔刷为两倍*/
    protected float speedRadix=3;
    /**
     * Index of the stroke being traced within points; it selects the start point, the dots and the
     * spline data.
     */
    protected int currentTime=0;
    /**重放绘制按钮*/
    protected boolean replayDrawing =true;
    protected boolean upperDrawing =true;
    protected boolean lowerDrawing =false;
    protected boolean drawing = true;
    protected Vector2 last=new Vector2();
    protected CatmullRomSpline<Vector2> spline;
    protected Vector2 bgOffset=new Vector2();
    /**是否移出界*/
    protected boolean isOut=false;
    protected boolean isOver=false;
    protected InputListener inputListener;
    protected BaseSound sound;
    /**
     * One flag per stroke, read during replay: true paints that stroke red, false black. It needs
     * an entry for every stroke that replay reaches.
     */
    protected ArrayList<Boolean> outList=new ArrayList<>();

    private boolean success=true;
    /**
     * Lets the external listener recalibrate only on the first pressed sample of a gesture;
     * release sets it back to true.
     */
    private boolean first=true;
    /**
     * Starts true, so the constructor picks the uppercase strokes; only change() clears it.
     */
    private boolean upper=true;
    private Vector2 topLeft=new Vector2(3200,440);

    /**
     * Scratch corners reused by drawDotByLast so painting allocates no new vectors for the
     * rectangle.
     */
    Vector2[] vectors={new Vector2(),new Vector2(),new Vector2(),new Vector2()};
    int replayIndex=0;
    /**
     * -1 means no replay is running; otherwise it is the stroke being replayed, and replayIndex is
     * the next point to draw within it.
     */
    int replayLevel=-1;
    /**
     * Scratch corners for replay painting in act(), kept apart from vectors.
     */
    Vector2[] vcs={new Vector2(),new Vector2(),new Vector2(),new Vector2()};
    Vector2 lastReplay=new Vector2();
    private int row;
    private int col;

    /**判断何时在动画执行完毕时启动下一部分*/
    float duration;
    /**
     * Makes act() run replayFinish once per replay; replay() clears it again.
     */
    boolean finish;


    protected LetterBean.Letter letter;
    /**
     * Stroke arrays for the current case. Point 1 of each stroke is the pen's start position, and
     * a stroke with n points gets n-3 dots.
     */
    protected Vector2[][] points;
    protected int skinIndex;
    protected boolean showBtn;
    protected boolean showDot;
    protected String upperBgPath;
    protected String lowerBgPath;
    protected Texture upperBgTexture;
    protected Texture lowerBgTexture;
    protected Pixmap pixmap;
    protected Pixmap backup;
    protected Texture fgTexture;

    /**画笔半径，画笔大小*/
    protected int radius;
    /**判断有效点的距离*/
    protected float distance;
    protected Runnable onFinish;
    protected BaseImage[]dots;
    protected boolean[] isDots;
    /**每个重放时间是多少*/
    protected float[] replayDurations;
    protected CCParticleActor cc;
    /**画笔载具动画*/
    protected SpineGroup btn;

    protected Vector2 offset;

    /**
     * imgClz must declare static String fields named FG_UPPER_<NAME>_PNG and FG_LOWER_<NAME>_PNG.
     * Any exception during setup is only printed, which leaves the fields after the failing step
     * null.
     */
    public CanvasZM(Class imgClz, LetterBean.Letter letter, int radius, int width, int height, int skinIndex, boolean broken, final Runnable onFinish) {
        this.letter=letter;
        points=upper? letter.getUpperCasePoints():letter.getLowerCasePoints();
        this.skinIndex=skinIndex;
        if(broken){
            showBtn=true;
            showDot=true;
        }
        else{
            showBtn=false;
            showDot=false;
        }

        try{
            // The fields are static, so get(null) reads them without an instance.
            upperBgPath=(String) imgClz.getDeclaredField("FG_UPPER_"+letter.getName().toUpperCase()+"_PNG").get(null);

            lowerBgPath=(String)imgClz.getDeclaredField("FG_LOWER_"+letter.getName().toUpperCase()+"_PNG").get(null);
            upperBgTexture=(Texture) Resource.getResource().get(upperBgPath);
            lowerBgTexture=(Texture) Resource.getResource().get(lowerBgPath);
            upperBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            lowerBgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            pixmap=new Pixmap(width,height, Pixmap.Format.RGBA8888);
            // With no blending, painted pixels replace what is there instead of mixing with it.
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.setColor(Color.BLACK);
            backup=new Pixmap(width,height, Pixmap.Format.RGBA8888);
            backup.setBlending(Pixmap.Blending.None);
            backup.setColor(Color.BLACK);
            fgTexture=new Texture(pixmap);
            fgTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear );
            setSize(fgTexture.getWidth(), fgTexture.getHeight());
            setOrigin(Align.center);
            this.radius=radius;
            // Example: a radius of 20 gives 30, which is clamped up to 50; a radius of 40 gives
            // 60.
            distance = MathUtils.clamp(radius * 1.5f, 50, 100);
            this.onFinish=onFinish;

            //找到最长的
            int maxLength=0;
            for(Vector2[] point:letter.getUpperCasePoints()){
                if(point.length>maxLength){
                    maxLength=point.length;
                }
            }
            for(Vector2[] point:letter.getLowerCasePoints()){
                if(point.length>maxLength){
                    maxLength=point.length;
                }
            }

            // Example: a longest stroke of 8 points gives 5 dots and 6 flags. Fewer than 3 points
            // gives a negative size, which throws into the catch below.
            dots=new BaseImage[maxLength-3];
            isDots=new boolean[dots.length+1];
            for(int i=0;i<dots.length;i++){
                // Picks the dot image for the skin: skin 0 uses item1, skin 1 uses item2, and so
                // on.
                dots[i]=new BaseImage("common/canvasZM/img/item1.png".replace("item1","item"+(skinIndex+1)));
                dots[i].setTouchable(Touchable.disabled);
                dots[i].setColor(1,1,1,0);
                dots[i].setScale(0.5f);
                addActor(dots[i]);
            }

            replayDurations=new float[points.length];
            for(int i=0;i<replayDurations.length;i++){
                replayDurations[i]=(float)(Math.atan(points[i].length)/Math.PI);
            }

            cc=new CCParticleActor("common/canvas/tuowei.plist");
            cc.setPositionType(1);
            cc.setAutoRemoveOnFinish(false);
            btn=new SpineGroup("common/canvasZM/anim/chiz.atlas");
            btn.getSpine().setSkin("eat"+(skinIndex+1));
            btn.setSizeToSpine();
            // The pen icon starts at point 1 of the first stroke and stays invisible (alpha 0)
            // until a subclass shows it.
            btn.setPosition(points[currentTime][1].x,points[currentTime][1].y, Align.center);
            btn.playAnim("idle",true);
            btn.setColor(1,1,1,0);
            btn.setTouchable(Touchable.disabled);
            // Inserts btn just before dots[0] among the children, so it draws beneath the dots.
            // This needs at least one dot.
            addActorBefore(dots[0],btn);

            initListener();
            // Input stays off until a subclass enables touch.
            setTouchable(Touchable.disabled);

            replayPoints=new Vector2[points.length][];
            // The replay canvas matches the actor size, which was taken from the foreground
            // texture.
            replayPixmap=new Pixmap((int)getWidth(),(int)getHeight(), Pixmap.Format.RGBA8888);
            replayPixmap.setBlending(Pixmap.Blending.None);
            replayTexture=new Texture(replayPixmap);
            replayTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Must run after the group is on a BaseStage, because it casts getStage(). Each sound is added
     * with 0.5 divided by the current volume; for example, a volume of 0.25 gives 2.
     */
    protected void initSound(){
        BaseStage stage=(BaseStage) getStage();
        sound=stage.getSounds();
        float volume_offset = 0.5f / sound.getVolume();
        sound.add("canvas_click", "common/canvas/sfx_click.mp3", volume_offset);
        sound.add("canvas_dots_in", "common/canvas/cn/sfx_dots_in.mp3", volume_offset);
        sound.add("canvas_star", "common/canvas/sfx_star.mp3", volume_offset);
        sound.add("canvas_reset", "common/canvas/sfx_reset.mp3", volume_offset);
        sound.add("canvas_right", "common/canvas/sfx_right.mp3", volume_offset);
        sound.add("canvas_fill", "common/canvas/sfx_fill.mp3", volume_offset);
    }


    private void initListener(){
        inputListener = new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer draws, and nothing is accepted before gameStart or once
                // the canvas pixmap or texture is missing.
                if (pointer > 0||fgTexture==null||pixmap==null||!gameStart) return false;

                // Coordinates are truncated to whole pixels before reaching the subclass.
                return CanvasZM.this.touchDown((int) x, (int) y);
            }

            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                touchDrag((int)x,(int) y);
            }

            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                CanvasZM.this.touchUp((int)x,(int) y);
            }
        };

        addListener(inputListener);

        iDrawingDataListener=new IDrawingDataListener() {
            // Fixed dimensions that set the scale from device units to actor units.
            private float
                width=1320,
                    height=908
                    ,scale=(386f)/(height);
            private boolean isUp=true;
            private float firstTime=-1;
            Vector2 baseVector2 = new Vector2(-1, -1);

            @Override
            public void onDrawingDataChange(final int x, final int y, final int pointerCount, final long time) {
                // Samples are handed to Gdx.app.postRunnable, so all state changes happen on the
                // render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Calibrates once per gesture: on the first pressed sample, when no base
                        // is set yet or while on the first uppercase stroke.
                        if(pointerCount > 0&&first&&gameStart) {
                            first=false;
                            if((-1==baseVector2.x&&-1==baseVector2.y)||(isUpper()&&currentTime==0)){
                                Vector2 vector2 = letter.getUpperCasePoints()[0][1];
                                float textureWidth = getWidth()*0.02f;
                                baseVector2.set(vector2.x+textureWidth , vector2.y);
                                // Chooses a base so that this press maps exactly onto the first
                                // uppercase start point, shifted right by 2% of the width. touchX
                                // then equals vector2.x + textureWidth, and touchY equals
                                // vector2.y.
                                baseVector2.set(x-baseVector2.x/scale,y-(getHeight()-baseVector2.y)/scale);
                            }
                        }
                        float touchX=(x-baseVector2.x)*scale;
                        // Device y grows the other way, so it is flipped against the actor height.
                        float touchY=getHeight()-(y-baseVector2.y)*scale;

                        if(pointerCount>0){
                            // Samples within 50 time units of the first pressed sample are
                            // dropped. The first sample after that window sends touchDown (only if
                            // the game has started), and later samples send touchDrag.
                            if(firstTime==-1){
                                firstTime=time;
                            }else if((time-firstTime)>50){
                                if(isUp){
                                    if(gameStart){
                                        BaseGame.EVENT.wake(true);
                                        isUp=false;
                                        CanvasZM.this.touchDown(touchX, touchY);
                                    }
                                }else{
                                    BaseGame.EVENT.wake(true);
                                    CanvasZM.this.touchDrag(touchX, touchY);
                                }
                            }
                        }else{
                            // Release resets the timer, calibration and row/col, and sends touchUp
                            // only if a touchDown was actually sent.
                            if(!isUp){
                                isUp=true;
                                BaseGame.EVENT.wake(true);
                                firstTime=-1;
                                first=true;
                                row = 0;
                                col = 0;
                                CanvasZM.this.touchUp(touchX, touchY);
                            }
                        }
                    }
                });
            }
        };
        // The external listener is registered only when the platform provides a drawing manager.
        if(BaseGame.EVENT.getRyDrawingManager(Gdx.app)!=null){
            BaseGame.EVENT.getRyDrawingManager(Gdx.app).setDrawingDataListener(iDrawingDataListener);
        }
    }

    /**
     * Paints a capsule from last to (x,y): two triangles form a rectangle 2·radius wide along the
     * segment, and a circle caps the end. Example: last (0,0), point (10,0), radius 5 give corners
     * (0,-5), (0,5), (10,-5), (10,5). Corner y values are clamped at 0, and the whole pixmap is
     * then uploaded to the texture.
     */
    private void drawDotByLast(Texture texture, Pixmap pm, float x,float y, Vector2 last){
        float angle=new Vector2(x,y).sub(last).angleRad();
        float width=new Vector2(x,y).sub(last).len();
        vectors[0].set(0,-radius);
        vectors[1].set(0,radius);
        vectors[2].set(width,-radius);
        vectors[3].set(width,radius);
        for(Vector2 vec:vectors){
            vec.rotateRad(angle).add(last);
            vec.y=vec.y<0?0:vec.y;
        }

        pm.fillTriangle((int)vectors[0].x,(int) vectors[0].y,(int) vectors[1].x,(int) vectors[1].y,(int) vectors[2].x,(int) vectors[2].y);
        pm.fillTriangle((int)vectors[3].x,(int) vectors[3].y,(int) vectors[1].x,(int) vectors[1].y,(int) vectors[2].x,(int) vectors[2].y);
        pm.fillCircle((int) x, (int)y, radius);
        texture.draw(pm, 0, 0);
    }

    /**判断落笔是否在线上*/
    protected float getNearestProgress(Vector2 in) {
        float minDistance = distance;
        float nearestProgress = -1;

        for(int i=1;i<=spline.spanCount+1;i++){
            float spanProgress = getProgress(in,i);
            float spanDistance = getDistanceToCRSpline(spanProgress, in);
            if(spanDistance < minDistance){
                minDistance = spanDistance;
                nearestProgress = spanProgress;
            }

        }
        return nearestProgress;
    }

    /**
     * Tangent direction of the spline at progress, in degrees, for orienting things along the
     * stroke.
     */
    protected float getRotation(float progress){
        Vector2 out=new Vector2();
        spline.derivativeAt(out,progress);
        return out.angle();
    }

    ///判断spline贴合度
    protected float getProgress(Vector2 in,int span) {

        // The last span returns 0 while nothing has been traced yet, so a touch near the stroke's
        // end cannot match before its start.
        if(span==0||(span==spline.spanCount+1&&progress<=0)){
            return 0;
        }

        Vector2 P1;
        Vector2 P2;
        Vector2 P3;
        int n=span;
        Vector2 nearest = spline.controlPoints[n];
        Vector2 previous= spline.controlPoints[n>0?n-1:spline.spanCount-1];
        Vector2 next=spline.controlPoints[n+1];
        // The first span always uses the chord to the next point and the last span uses the chord
        // from the previous one; middle spans use whichever neighbour is closer to in.
        if(n==1){
            P1=nearest;
            P2=next;
            P3=in;
        }else if(n==spline.spanCount+1){
            P1=previous;
            P2=nearest;
            P3=in;
            n=n>0?n-1:spline.spanCount-1;
        }else{
            float dstPrev2=in.dst2(previous);
            float dstNext2=in.dst2(next);
            if(dstNext2<dstPrev2){
                P1=nearest;
                P2=next;
                P3=in;
            }else{
                P1=previous;
                P2=nearest;
                P3=in;
                n=n>0?n-1:spline.spanCount-1;
            }
        }

        float L1Sqr = P1.dst2(P2);
        float L2Sqr = P3.dst2(P2);
        float L3Sqr = P3.dst2(P1);

        float L1 = (float)Math.sqrt(L1Sqr);
        float s =  (L2Sqr+L1Sqr-L3Sqr) / (2*L1);
        float u = MathUtils.clamp((L1 -s)/L1, 0, 1);
        float sum = MathUtils.clamp((n- 1 +u)/spline.spanCount, 0, 1);
        return sum;
    }

    /**
     * Straight-line distance from in to the spline point at progress.
     */
    protected float getDistanceToCRSpline(float progress, Vector2 in) {
        Vector2 out = new Vector2();
        spline.valueAt(out, progress);
        return out.dst(in);
    }

    /**
     * Called from both the scene2d listener and the external drawing listener.
     */
    public abstract boolean touchDown(float x,float y);
    public abstract void touchDrag(float x,float y);
    public abstract void touchUp(float x,float y);
    public abstract void start(boolean autoPlay);

    /**
     * Switches to the lowercase strokes: it resets replay state and durations and returns to the
     * first stroke. It disposes the old canvas to free native memory and creates a blank one the
     * size of the actor. The brush radius is set to 10.
     */
    public void change(){
        upper=false;
        points=letter.getLowerCasePoints();
        replayIndex=0;
        replayLevel=-1;
        replayPoints=new Vector2[points.length][];
        replayDurations=new float[points.length];
        lowerDrawing =true;
        upperDrawing =false;
        for(int i=0;i<replayDurations.length;i++){
            replayDurations[i]=(float)(Math.atan(points[i].length)/Math.PI);
        }
        currentTime=0;

        if(fgTexture!=null) fgTexture.dispose();
        if(pixmap!=null) pixmap.dispose();
        pixmap=new Pixmap((int)getWidth(),(int)getHeight(), Pixmap.Format.RGBA8888);
        pixmap.setBlending(Pixmap.Blending.None);
        pixmap.setColor(Color.BLACK);
        fgTexture=new Texture(pixmap);
        drawing=true;
        radius=10;
    }

    Pixmap replayPixmap;
    Texture replayTexture;
    /**
     * Filled by subclasses, one array per stroke. act() reads the length for each stroke it
     * reaches, so every stroke must be filled before replay gets to it.
     */
    protected Vector2[][] replayPoints;

    Runnable replayFinish;
    /**开始重放*/
    protected void replay(Runnable finish){
        replayFinish=finish;
        btn.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                drawing =false;
                if(upper){
                    upperDrawing =false;
                }
                else{
                    lowerDrawing =false;
                }

                replayPixmap.setColor(outList.get(0)? Color.RED:Color.BLACK);
                replayLevel=0;

                CanvasZM.this.finish=false;

            }
        })));
        cc.set_duration(0.2f);
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        if(replayLevel!=-1){
            if(replayLevel<replayPoints.length){
                duration+=delta;
                System.out.println(replayLevel+"  ,  "+replayPoints.length+"  ,  "+(replayPoints[replayLevel]==null));
                if(replayIndex<replayPoints[replayLevel].length){
                    if(duration>replayIndex*replayDurations[replayLevel]/replayPoints[replayLevel].length){
                        Vector2 v=replayPoints[replayLevel][replayIndex];
                        // The first point of each stroke is only a dot. Later points draw the same
                        // capsule as drawDotByLast, joined to the previous point.
                        if(replayIndex==0){
                            replayPixmap.fillCircle((int)v.x,(int)v.y,radius);
                        }else{
                            float angle=new Vector2(v.x,v.y).sub(lastReplay).angleRad();
                            float width=new Vector2(v.x,v.y).sub(lastReplay).len();
                            vcs[0].set(0,-radius);
                            vcs[1].set(0,radius);
                            vcs[2].set(width,-radius);
                            vcs[3].set(width,radius);
                            for(Vector2 vec:vcs){
                                vec.rotateRad(angle).add(lastReplay);
                                vec.y=vec.y<0?0:vec.y;
                            }
                            replayPixmap.fillTriangle((int)vcs[0].x,(int)vcs[0].y,(int)vcs[1].x,(int)vcs[1].y,(int)vcs[2].x,(int)vcs[2].y);
                            replayPixmap.fillTriangle((int)vcs[3].x,(int)vcs[3].y,(int)vcs[1].x,(int)vcs[1].y,(int)vcs[2].x,(int)vcs[2].y);
                            replayPixmap.fillCircle((int) v.x, (int)v.y, radius);
                        }
                        lastReplay=replayPoints[replayLevel][replayIndex];
                        replayTexture.draw(replayPixmap,0,0);
                        replayIndex++;
                    }
                }else{
                    replayLevel++;
                    replayIndex=0;
                    duration=0;
                    // The next stroke starts with replayIndex 0, which takes the circle-only
                    // branch, so the null is never read.
                    lastReplay=null;
                    if(replayLevel<replayPoints.length){
                        replayPixmap.setColor(outList.get(replayLevel)? Color.RED:Color.BLACK);
                    }
                }
            }else if(!finish){
                finish=true;
                if(replayFinish!=null){
                    replayFinish.run();
                }
            }
        }


    }

    /**
     * Hides the dots already passed. Example: 7 points and a progress of 0.5 hide dots 0 and 1.
     * The isDots flags stop a dot from animating twice.
     */
    protected void dotsFadeOut(){
        for(int i=1;i<=(points[currentTime].length-3)*progress;i++){
            if(!isDots[i-1]){
                isDots[i-1]=true;
                dots[i-1].addAction(Actions.parallel(Actions.scaleTo(0.5f,0.5f,0.1f), Actions.fadeOut(0.1f)));
            }
        }
    }


    /**
     * Clears the hidden flags for the current stroke's dots, but fades them back in only when
     * showDot is set.
     */
    protected void dotsFadeIn(){
        for(int i=0;i<points[currentTime].length-2;i++){
            if(isDots[i]){
                isDots[i]=false;
                if(showDot){
                    dots[i].addAction(Actions.parallel(Actions.scaleTo(1,1,0.1f), Actions.fadeIn(0.1f)));
                }
            }
        }
    }


    public Vector2 getOffset() {
        return offset;
    }

    public void setOffset(Vector2 offset) {
        this.offset = offset;
    }

    /**启动点默认是最左边的点 除了Fz*/
    public Vector2 adjust(float x,float y){
        offset=new Vector2(x-points[currentTime][1].x,y-points[currentTime][1].y);
        return offset;
    }


    public Vector2 getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(Vector2 topLeft) {
        this.topLeft = topLeft;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setBgOffset(float x, float y) {
        this.bgOffset.set(x, y);
    }

    public void setMinProgress(float minProgress) {
        this.minProgress = minProgress;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSpeedRadix(float radix) {
        this.speedRadix = radix;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Texture getReplayTexture() {
        return replayTexture;
    }

    public void setReplayDrawing(boolean replayDrawing) {
        this.replayDrawing = replayDrawing;
    }

    public boolean isUpper() {
        return upper;
    }


    protected IDrawingDataListener iDrawingDataListener;
    protected boolean gameStart;
}
