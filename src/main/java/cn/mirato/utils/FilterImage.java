package cn.mirato.utils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A BaseImage that can be drawn in grey (a locked or not yet earned item) through one shared shader.
 */
public class FilterImage extends BaseImage {
    public enum FilterType {
        none, gray
    }

    private static ShaderProgram grayShader;
    private FilterType type = FilterType.none;

    private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n"
            + "void main() {\n v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + " v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + " gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n}\n";
    private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\n"
            + "void main() {\n vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
            + " float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n gl_FragColor = vec4(g, g, g, c.a);\n}\n";

    public FilterImage(String imgPath, Texture.TextureFilter textureFilter) {
        super(imgPath, textureFilter);
    }

    public void setType(FilterType type) {
        this.type = type;
    }

    public FilterType getType() {
        return type;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (type == FilterType.gray) {
            if (grayShader == null) {
                grayShader = new ShaderProgram(VERTEX, FRAGMENT);
            }
            ShaderProgram old = batch.getShader();
            batch.setShader(grayShader);
            super.draw(batch, parentAlpha);
            batch.setShader(old);
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    public static void disposeFilterShader() {
        if (grayShader != null) {
            grayShader.dispose();
            grayShader = null;
        }
    }
}
