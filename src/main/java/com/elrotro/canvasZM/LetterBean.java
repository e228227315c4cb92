/*
 * Holds the data for a set of letters as plain get/set properties with no logic of its own: a
 * background-music path, a canvas size and position, and an array of Letter entries. Each Letter
 * in turn carries upper- and lower-case point arrays, positions, prompt radius and speed values,
 * and Img placements. LetterProgressBar reads the array's length to decide how many nodes to lay
 * out, and each letter's upper-cased name to pick atlas regions. Getters hand back the stored
 * references, so edits made through a returned array or Vector2 change the bean itself.
 */
package com.elrotro.canvasZM;

import com.badlogic.gdx.math.Vector2;

public class LetterBean {
	private String bgmPath;
	/**
	 * Order matters: entry i becomes node i on the progress bar and is the index red(i) expects,
	 * so this must be non-null before a LetterProgressBar is built from the bean.
	 */
	private Letter[] letters;
	private int width;
	private int height;
	private Vector2 canvasPos;

	public String getBgmPath() {
		return bgmPath;
	}

	public void setBgmPath(String bgmPath) {
		this.bgmPath = bgmPath;
	}

	public Letter[] getLetters() {
		return letters;
	}

	public void setLetters(Letter[] letters) {
		this.letters = letters;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Vector2 getCanvasPos() {
		return canvasPos;
	}

	public void setCanvasPos(Vector2 canvasPos) {
		this.canvasPos = canvasPos;
	}

	/**
	 * Static, so that fastjson can build each Letter without an enclosing LetterBean.
	 */
	public static class Letter {
		/**
		 * Upper-cased and appended to "progress1_" or "progress2_" to find atlas regions, so it
		 * must be non-null and match the region names in that atlas.
		 */
		private String name;
		/**
		 * An array of point arrays; as with any Java two-dimensional array, the inner arrays need
		 * not share a length.
		 */
		private Vector2[][] upperCasePoints;
		private Vector2[][] lowerCasePoints;
		private Vector2 upperCasePos;
		private Vector2 lowerCasePos;
		private int upperPromptRadius;
		private int lowerPromptRadius;
		private int upperPromptSpeed;
		private int lowerPromptSpeed;
		/**
		 * Image placements for this letter, each with a path, position and scale.
		 */
		private Img[] img;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Vector2[][] getUpperCasePoints() {
			return upperCasePoints;
		}

		public void setUpperCasePoints(Vector2[][] upperCasePoints) {
			this.upperCasePoints = upperCasePoints;
		}

		public Vector2[][] getLowerCasePoints() {
			return lowerCasePoints;
		}

		public void setLowerCasePoints(Vector2[][] lowerCasePoints) {
			this.lowerCasePoints = lowerCasePoints;
		}

		public Vector2 getUpperCasePos() {
			return upperCasePos;
		}

		public void setUpperCasePos(Vector2 upperCasePos) {
			this.upperCasePos = upperCasePos;
		}

		public Vector2 getLowerCasePos() {
			return lowerCasePos;
		}

		public void setLowerCasePos(Vector2 lowerCasePos) {
			this.lowerCasePos = lowerCasePos;
		}

		public int getUpperPromptRadius() {
			return upperPromptRadius;
		}

		public void setUpperPromptRadius(int upperPromptRadius) {
			this.upperPromptRadius = upperPromptRadius;
		}

		public int getLowerPromptRadius() {
			return lowerPromptRadius;
		}

		public void setLowerPromptRadius(int lowerPromptRadius) {
			this.lowerPromptRadius = lowerPromptRadius;
		}

		public int getUpperPromptSpeed() {
			return upperPromptSpeed;
		}

		public void setUpperPromptSpeed(int upperPromptSpeed) {
			this.upperPromptSpeed = upperPromptSpeed;
		}

		public int getLowerPromptSpeed() {
			return lowerPromptSpeed;
		}

		public void setLowerPromptSpeed(int lowerPromptSpeed) {
			this.lowerPromptSpeed = lowerPromptSpeed;
		}

		public Img[] getImg() {
			return img;
		}

		public void setImg(Img[] img) {
			this.img = img;
		}

		/**
		 * Also static, so that fastjson can build it without an enclosing Letter.
		 */
		public static class Img {
			private String imagePath;
			private Vector2 imageInsertPos;
			/**
			 * Stays 0 if the data never sets it.
			 */
			private float imageInsertScale;

			public String getImagePath() {
				return imagePath;
			}

			public void setImagePath(String imagePath) {
				this.imagePath = imagePath;
			}

			public Vector2 getImageInsertPos() {
				return imageInsertPos;
			}

			public void setImageInsertPos(Vector2 imageInsertPos) {
				this.imageInsertPos = imageInsertPos;
			}

			public float getImageInsertScale() {
				return imageInsertScale;
			}

			public void setImageInsertScale(float imageInsertScale) {
				this.imageInsertScale = imageInsertScale;
			}
		}
	}
}
