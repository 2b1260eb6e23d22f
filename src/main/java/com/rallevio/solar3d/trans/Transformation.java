package com.rallevio.solar3d.trans;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds the view rotation and zoom, applied in a fixed order by doTransformation.
 */
public class Transformation {

    /**
     *	transformation 매소드를 가진 클래스
     *
     *  현재의 변환 행렬을 GL10 포인터에 setting한다.
     *
     *	inner class: Rotation, Scale, Translation and interface Trans
     *
     *	doTransformation(GL10 gl)
     *		- 교환법칙이 성립하지 않기 때문에
     * 		회전, 배율, 좌표 설정수행을 위한 매소드 실행 순서는 매우 중요하다!
     */

    Scale scale=new Scale(1f,1f,1f);
    /**
     * Degrees of rotation per unit of move, before dividing by the zoom.
     */
    float rotValue=3f;
    public class Scale implements Trans {
        public float x,y,z;

        public Scale(float x, float y, float z) {
            this.x=x;
            this.y=y;
            this.z=z;
        }
        public void doTransformation(GL10 gl) {
            // x,y,z 배율만큼 크기를 변화시킨다.
            gl.glScalef(x, y, z);
        }
    }

    public class Rotation implements Trans {
        public float angle;			// x, y, z축의 회전하는 각도를 나타낸다.

        public float x,y,z;

        public Rotation(float angle,float x, float y, float z) {
            this.angle=angle;
            this.x=x;
            this.y=y;
            this.z=z;
        }
        public void doTransformation(GL10 gl) {
            // x,y,z 측을 중심으로 angle 도의 각도만큼 회전한다.
            gl.glRotatef(angle, x, y, z);
        }
    }

    public class Translation implements Trans {
        public float x,y,z;

        public Translation(float x, float y, float z) {
            this.x=x;
            this.y=y;
            this.z=z;
        }
        public void doTransformation(GL10 gl) {
            gl.glTranslatef(x, y, z);
        }
    }

    public interface Trans {
        public void doTransformation(GL10 gl);
    }

    /* **************************************** */
    /* Set Method */
    /* **************************************** */
    public Rotation rotX = new Rotation( 0f, 1f, 0f, 0f);
    /**
     * Moves larger than 1 in magnitude are ignored. A positive move lowers the angle. Dividing by
     * scale.x slows rotation when zoomed in: mvx=0.5 at scale 2 gives 0.75 degrees. The angle is
     * clamped to [-90, 90].
     */
    public void addRotationX(float mvx){
        if (Math.abs(mvx)>1f) {
        } else {
            float _rotValue=rotValue * Math.abs(mvx);			// moveX은 가로축, moveY는 세로축 이동량
            if (mvx>0f) {
                rotX.angle-=_rotValue/(scale.x);
            } else if (mvx<0f) {
                rotX.angle+=_rotValue/(scale.x);
            }
            if(rotX.angle>90f) rotX.angle=90f;
            if(rotX.angle<-90f) rotX.angle=-90f;
        }
    }

    public Rotation rotY = new Rotation( 90f, 0f, 1f, 0f);
    /**
     * The angle wraps by one turn only after passing +-360. Each step is at most 6 degrees (3 /
     * 0.5), so one correction is enough.
     */
    public void addRotationY(float mvy) {			// Y축을 기준으로 회전할때
        if (Math.abs(mvy)>1f) {
        } else {
            float _rotValue=rotValue * Math.abs(mvy);			// moveX은 가로축, moveY는 세로축 이동량
            if (mvy>0f) {
                rotY.angle-=_rotValue/(scale.x);
            } else if (mvy<0f) {
                rotY.angle+=_rotValue/(scale.x);
            }
            if(rotY.angle>360f) { rotY.angle-=360f;
            } else if(rotY.angle<-360f) { rotY.angle+=360f; }
        }
    }

    /**
     * Each call grows the scale by 10%: 1, 1.1, 1.21. Only scale.x is checked, since all three
     * axes change together and stay equal.
     */
    public void zoomIn(){
        scale.x += scale.x*0.1f;
        scale.y += scale.y*0.1f;
        scale.z += scale.z*0.1f;
        if (scale.x>2f) {
            scale.x = scale.y = scale.z = 2f; }
    }

    /**
     * Each call shrinks the scale by 10%, with a floor of 0.5.
     */
    public void zoomOut(){
        scale.x -= scale.x*0.1f;
        scale.y -= scale.y*0.1f;
        scale.z -= scale.z*0.1f;
        if (scale.x<0.5f) { scale.x = scale.y = scale.z = 0.5f; }
    }

    /* **************************************** */
    /* Apply */
    /* **************************************** */
    public void doTransformation(GL10 gl) {
        // The matrix is multiplied in this order: rotX, then rotY, then scale. Swapping the two
        // rotations changes the resulting orientation.
        rotX.doTransformation(gl);
        rotY.doTransformation(gl);
        scale.doTransformation(gl);

    }

    /**
     * This multiplies the current matrix by a translation, so it must be called before
     * doTransformation to move the rotated and scaled object.
     */
    public void translation( GL10 gl, float x, float y, float z){
        (new Translation(x, y, z)).doTransformation(gl);
    }
}
