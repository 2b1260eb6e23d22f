package com.rallevio.solar3d.view;

import android.content.Context;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.rallevio.solar3d.R;
import com.rallevio.solar3d.shape.CrossLine;
import com.rallevio.solar3d.shape.Pyramid;
import com.rallevio.solar3d.shape.Sphere;
import com.rallevio.solar3d.trans.Calculator;
import com.rallevio.solar3d.trans.Transformation;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SolarView extends GLSurfaceView implements GLSurfaceView.Renderer {
	public Transformation trans = new Transformation();
	Sphere sphere = new Sphere( 0.5 , 30 , 30); // 반경과 위도,경도 단위 총 개수 (값이 커질수록 매우 급격하게 높아짐)
	Pyramid pyramid = new Pyramid(0.5f);   
	CrossLine crossline = new CrossLine(1.0f);
	volatile boolean isChangeTexture = false;
	int drawId = R.drawable.earth;          // 텍스처 변경
	float ratio = 1.0f;                     // width / height, set by onSurfaceChanged
	public boolean isShowLocation = true;     // 피라미드 보여줄 것인지   
	public boolean isShowCrossline = true;     // 교차선 보여줄 것인지
	public boolean isAniRotate = true;      // 회전 애니메이션 사용할 것인지
	public boolean isLighting = false;     // 빛 보여줄 것인지
	public boolean isZoomEvent = true;
	public boolean isRotateEvent = true;
	public Location location = null;
	private Context context;	
	
	public SolarView(Context context) {
		super(context);
		// The view is its own renderer. setRenderer may be called only once per GLSurfaceView.
		this.setRenderer(this);	
		this.context = context;		
	}	
	public SolarView(Context context , AttributeSet attr) {
		super(context , attr);
		this.setRenderer(this);
		this.context = context;
	}
	
	// 이 함수가 반복 실행되면서 오브젝트들을 렌더링한다.
	public void onDrawFrame(GL10 gl) {
		gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
		gl.glLoadIdentity(); // 좌표축 초기화		
		
		// changeTexture is called off the GL thread, so the reload waits for the next frame here.
		// Clearing the flag before the load makes it load once per request, and a request made
		// during the load is taken on the next frame.
		if(isChangeTexture) {
			Log.i("isChangeTexture" , String.valueOf(isChangeTexture));
			isChangeTexture = false;
			sphere.loadGLTexture(gl, this.context , drawId); // 텍스쳐 변경
		}
		
		// Perspective는 원근법을 말한다. 교차점이 하나인 원뿔 형태. 즉, 많이 먼 거리가 작게 보이는 것.
		GLU.gluPerspective(gl, 35.0f, ratio, 1.0f, 100f); 
		
		// 시점에 대한 좌표 설정
		// eyeX,eyeY,eyeZ : 눈의 위치(정중앙)에서 카메라(화면)이 있는 곳
		// centerX,centerY,centerZ : 눈의 위치에서 타겟의 위치
		// upX,upY,upZ : 어디가 위쪽인지 설정을 해줌
		GLU.gluLookAt(gl, 0.0f, 0.0f, 2.2f, 0, 0, 1, 0.0f, 1.0f, 0.0f);	
		
	    if(isLighting == true) {
			this.lightingDark(gl);	 // 어둡게
		} else {
			this.lightingWhite(gl);    // 밝게
		}
		
		// 그리드와 원점 축 보여줄 것인지
		if(isShowCrossline == true) {
			this.crossline.draw(gl);	
		}
		
		if(isAniRotate) { // 회전 애니메이션 사용할 것이냐?
			// Fixed step per frame, so spin speed follows the frame rate.
			this.trans.addRotationY(-0.2f);	
		}
		
		// 호출 순서가 중요하다. 맨 처음 호출한 것이 맨 나중에 수행
		this.trans.doTransformation(gl);		// 이동, 회전
		this.sphere.draw(gl);				// 구를 그린다.		

		// 자신의 위치를 피라미드로 표시한다.
		if(isShowLocation == true) { 
			
			// These rotations are applied after trans, so the marker turns with the globe. They
			// pile up on the matrix until glLoadIdentity at the start of the next frame.
			if(this.location != null ) {
				// y축으로 움직임 (경도)
				// 양수 값일 경우 X축이 반대방향으로 회전 함.
				gl.glRotatef((float)location.getLongitude(), 0.0f, 1, 0);
				
				// x축으로 움직임 (위도)
				// 들어오는 값이 음수일 경우 Y축이 반대방향으로 회전 함.
				// 실행시켜보면 해당 위치를 찾아 가지만 그 위치의 반대쪽으로 가는것을 볼수 있다.
				// 그 이유는 OpenGL 엔진에서 y값 자체가 반대로 되는지 모르겠지만 음수일 때이다.
				// 그래서 해결 방안으로 *-1을 해 준다.
				gl.glRotatef((float)location.getLatitude()*-1, 1, 0, 0);	
				
				this.pyramid.draw(gl);
			}
			
		}
			
	}
	// onSurfaceChanged 
	// width는 뷰의 너비 height는 뷰의 높이
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// 비율을 구한다. ex) 화면 480 * 800일 경우 ratio = 0.6
		ratio = (float)width / height;
		
		// matrix 란 어떤 수치가 행과 열로 나열된 목록형식 이다.
		// ratio 값에 따라 비율이(출력 화면이) 달라진다.
		
		// 이 적용이 끝나면 투영 행렬을 계산하여 적용시킨다. 
		// 그리고 다음에 setMode를 변경할 때까지 이 행렬로 적용된다.
		// 투영 행렬 세팅
		gl.glMatrixMode( GL10.GL_PROJECTION );
		gl.glLoadIdentity(); // reset projection matrix		
		
		// Near plane 1, far plane 10. Width 480 and height 800 give left and right of ±0.6.
		// onDrawFrame replaces it each frame with gluPerspective at this ratio.
		gl.glFrustumf( -ratio, ratio, -1, 1, 1, 10 );
		
	}

	// 이 곳에서는 최초 한번 초기화 할 때만 사용된다.
	//Here we’re doing the typical setting of the services to the values we desire
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		sphere.loadGLTexture(gl, this.context ,  this.drawId); // 텍스쳐 적용		
		
	    gl.glEnable(GL10.GL_TEXTURE_2D);                                              //Enable Texture Mapping
	    /* 
		 * VER1
		 * 명암처리 부분(?), 
		 * 그래픽 세이딩 기법 중에는 Gouraud 쉐이딩이 주로 사용되어 지는데 이 모델을 JAVA에서 구현하면
		 * 부드럽고 중간음영이 적용된 그라디에이션이 설정됩니다. 반대로 Gouraud 쉐이딩 기법을 사용하지 않을 경우
		 * 그라디에이션 처리가 되지 않은 벡터의 모습이 그대로 보여 지게 됩니다.
		 */
	    gl.glShadeModel(GL10.GL_SMOOTH);
	    
	    // 배경 설정
		float a = 0.1f;
		gl.glClearColor(a, a, a+0.1f, 0.5f); 
	    
	    //setup the depth buffer
	    gl.glClearDepthf( 5.0f );
	  
	    /*
	     * 깊이 테스트는 depth buffer에 저장 된 3D 모델의 각 픽셀에 대한 깊이 값을 자동으로 업데이트하고
	     * 각 픽셀에 대해 그려지고 있는지를 결정하는 데 사용한다.
	     * 
	     * 3차원 가시화에서 깊이 버퍼는 보이지 않는 면을 제거하기 위해 사용 된다. 프로그램은 가장 가까운 픽셀을 대응되는 표면
	     * 추정하기 위해 깊이 버퍼를 사용하고, 그것만 그것을보고 보여줍니다.
	     *
	     * Enable depth buffer 
	     */
	    gl.glEnable(GL10.GL_DEPTH_TEST);                     
	    //The type of depth testing to do         
	    gl.glDepthFunc(GL10.GL_LEQUAL);        
	    //really nice perspective calculations            
	    // 원근법 설정
	    gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}

	float x1 , y1 , x2 , y2;
	// 터치 이벤트
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// 회전 시킬 때 조작 방해를 덜기 위함.
		if(this.isAniRotate == true) {
			// Saves the animation flag before ACTION_DOWN turns it off, so ACTION_UP can turn it
			// back on.
			this.isAniRotateTmp = this.isAniRotate;
		}
		
		// 손가락 갯수
		if(event.getPointerCount() == 1) { 		// 단일 손가락일 경우
			// 원터치
			this.rotationEvent(event);
		}else if(event.getPointerCount() == 2) {	// 멀티 터치 손가락일 경우.
			this.scaleEvent(event);
		}

		// Consuming every event keeps MOVE and UP coming to this view after DOWN.
		return true;
	}	


	// 회전 이벤트
	boolean isAniRotateTmp  = false;  // 회전 애니메이션 사용할 것이냐? 플래그를 임시로 저장해 놓음.
	public void rotationEvent(MotionEvent event) {
		int pointX, pointY, action = event.getAction();
		pointX = (int) event.getX();
		pointY = (int) event.getY();

		// 손가락 터치 이벤트
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.isAniRotate = false; // 회전 애니메이션 제거
			x1 = pointX;
			y1 = pointY;
			break;
		case MotionEvent.ACTION_UP:
				
			// The flag is restored only when it was on at touch start. If it was off, it stays
			// off.
			if(this.isAniRotate != this.isAniRotateTmp) { // 수동으로 애니메이션 true , false 를 변경했으면 변경하지 않음.
				this.isAniRotate = this.isAniRotateTmp; // 회전 애니메이션 사용할 것이냐? 애니메이션 원본 값 재설정
			}
			// Cleared so a later touch that starts with animation off does not restore stale
			// state.
			this.isAniRotateTmp = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			
			// 이벤트 강제 발생시킬 때는 OpenGL 이벤트로 처리한다.
			final float x1_ = this.x1;
			final float y1_ = this.y1;
			final float x2_ = pointX;
			final float y2_ = pointY;
			
			if(this.isRotateEvent == true) {
				// queueEvent runs the runnable on the renderer thread, so trans is changed between
				// frames rather than while onDrawFrame reads it.
				this.queueEvent(new Runnable() {
					
					@Override
					public void run() {
			            synchronized (this) {
			            	// Dividing by |dx|+|dy| makes each move add at most 1 in total across
			            	// both axes, whatever the drag length. Example: from (100,50) to
			            	// (130,40), dx=-30 and dy=10 over 40, so X gets +0.25 and Y gets
			            	// -0.75.
			            	trans.addRotationX(((y1_-y2_) / (Math.abs(x1_-x2_)+Math.abs(y1_-y2_))));
			            	trans.addRotationY(((x1_-x2_) / (Math.abs(x1_-x2_)+Math.abs(y1_-y2_))));
			            }			
					}
				});
			}
			x1 = pointX;
			y1 = pointY;
			break;

		}
		}
					
	}


	public void scaleEvent(MotionEvent event) {
			Log.i("scaleEvent" , event.toString());
			// These locals shadow the fields: this.x1.. hold the previous positions and x1.. hold
			// the current ones.
			int x1 , y1 , x2 , y2;
			
			x1 = (int) event.getX(0);
			y1 = (int) event.getY(0);
			x2 = (int) event.getX(1);
			y2 = (int) event.getY(1);					
					
			switch (event.getActionMasked()) {
			// event 이벤트 종류
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					this.x1 = x1;
					this.y1 = y1;
					this.x2 = x2;
					this.y2 = y2;							
					break;
					
				case MotionEvent.ACTION_MOVE:

					// Only the direction of change counts. Each MOVE gives one zoom step no matter
					// how far the fingers moved.
					final float dis1 = Calculator.distance(this.x1, this.y1, this.x2, this.y2); // 거리
					final float dis2 = Calculator.distance(x1, y1, x2, y2); // 거리
					
					if(this.isZoomEvent == true) {
						this.queueEvent(new Runnable(){
					        public void run() {
					        	
					            synchronized(this){
					            	
				            		if (dis2 > dis1) {	            
				            			trans.zoomIn();   // 뷰 확대 인 OpenGL 변환 스택에 추가
				            		} else if (dis2 < dis1) {
				            			trans.zoomOut(); // 뷰 축소 인 OpenGL 변환 스택에 추가
				            		}					           
					            }
					         }
					    });
					}
					
					this.x1 = x1;
					this.y1 = y1;
					this.x2 = x2;
					this.y2 = y2;				
					
					break;
					
				case MotionEvent.ACTION_UP:
					break;
		}
	}	
	
	// 이미지 변경
	public void changeTexture(int draw) {
		this.drawId = draw; // 글로벌 변수
		this.isChangeTexture = true;
	}
	
	// 전체적으로 어두운 낮
	public void lightingDark(GL10 gl) {
		// 0 lights front faces only.
		gl.glLightModelf(GL10. GL_LIGHT_MODEL_TWO_SIDE , 0.0f );        
		gl.glEnable(GL10.GL_LIGHTING); //enable Light
    	gl.glEnable(GL10.GL_LIGHT0); // 조명 켜기.
		
        // ambient light set-up        
        float lightAmbient[] = new float [] {0.3f, 0.3f, 0.3f, 1.0f };
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, lightAmbient, 0 );
        
        // average directional diffuse light set-up
        // Specifying values greater than 1.0 or less than 0.0
        // result in undefined behavior.        
        float lightDiffuse[] = new float [] {1.0f, 1.0f, 1.0f, 1.0f };    
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, lightDiffuse, 0 );
        
        // light position set-up
        float lightPosition[] = new float[] { 0.0f, 0.0f, 0.0f, 1.0f };        
        // w=1 makes this a point light. Its position is transformed by the matrix current at this
        // call, which is after gluLookAt.
        gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, lightPosition, 0);
	}
	
	// 화이트 밝은 낮
	public void lightingWhite(GL10 gl){
    	gl.glEnable(GL10.GL_LIGHTING); //enable Light
    	gl.glEnable(GL10.GL_LIGHT0); // 조명 켜기.    	
    	
    	// ambient light set-up
    	float[] ambientParams = {1.0f, 1.0f, 1.0f, 1.0f};            
    	gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, ambientParams, 0);
    	
    	// average directional diffuse light set-up
    	// 1.0f , 1.0f , 1.0f 가 가장 밝다.
    	float[] diffuseParams = {1.0f, 1.0f, 1.0f, 1.0f};
    	gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, diffuseParams, 0);

    	// light position set-up
    	// 빛의 위치를 설정한다.
    	float[] position = { 0.0f, 0.0f, 3.0f, 1.0f };
    	// The light sits at z=3, beyond the eye at z=2.2, on the side facing the viewer.
    	gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, position, 0);
    }
}
