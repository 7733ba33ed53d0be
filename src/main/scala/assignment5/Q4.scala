package assignment5

import org.apache.spark._
import org.apache.spark.SparkContext._

object Q4 {
	def main(args: Array[String]){
		val conf = new SparkConf().setAppName("Q4")
		val sc = new SparkContext(conf)
		// create RDD from review data and user data
		val review = sc.textFile("/user/hduser/YelpInput/review.csv").map(_.split("\\^"))
		val user = sc.textFile("/user/hduser/YelpInput/user.csv").map(_.split("\\^"))
		val userInfo = user.map(file=>(file(0),file(1)))

		review.cache()
		user.cache()

		// calculate review number per user_id
		val reviewCount = review.map(line => (line(1),1)).reduceByKey(_+_)
		// Duplicate user rows would repeat a joined pair; distinct keeps one.
		val userReviewCount = userInfo.join(reviewCount).distinct()

		// keep the 10 users with the most reviews, sorted in descending order
		val result = sc.parallelize(userReviewCount.sortBy(_._2._2, false, 2).take(10))
		result.map(line=>line._1+","+line._2._1).saveAsTextFile(args(0))
	}
}
